/*
 * Lists the transition styles a screen change can use.
 */
package ir.braranix.app.coreui.navigation.animation

enum class NavAnimation {
    Slide,
    Fade,
    None;
}
