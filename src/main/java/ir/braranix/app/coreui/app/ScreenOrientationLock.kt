/*
 * Lists the two orientations a screen can ask to be locked to.
 */
package ir.braranix.app.coreui.app

enum class ScreenOrientationLock {
    LANDSCAPE,
    PORTRAIT,
}
