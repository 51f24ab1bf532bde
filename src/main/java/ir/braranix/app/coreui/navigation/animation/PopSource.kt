/*
 * Tells whether a pop came from a gesture or a normal command.
 */
package ir.braranix.app.coreui.navigation.animation

enum class PopSource {
    Normal,
    Gesture,
}
