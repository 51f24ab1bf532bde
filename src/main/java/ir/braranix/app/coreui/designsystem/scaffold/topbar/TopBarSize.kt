/*
 * The three sizes a top bar can be given.
 */
package ir.braranix.app.coreui.designsystem.scaffold.topbar

sealed interface TopBarSize {
    data object Regular : TopBarSize

    data object Small : TopBarSize

    data object Large : TopBarSize
}
