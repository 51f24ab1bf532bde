/*
 * Builds a single AppGlassSettings value from compile-time flags: one master switch plus one
 * Boolean per AppGlassComponent, where the per-component flags become the set of disabled
 * components. With the current values, only BottomBar and LoginCards stay out of that set.
 */
package ir.braranix.app.coreui.designsystem.glass

/**
 * Central per-component switchboard for glass rendering.
 *
 * A group is enabled unless its constant below is set to `false`.
 */
internal object AppGlassConfig {

    /**
     * Master switch, passed to AppGlassSettings as is and kept apart from the per-component flags
     * below.
     */
    const val enabled: Boolean = true

    const val topBar =
        false
    const val bottomBar =
        true

    const val buttons =
        false
    const val floatingButtons =
        false

    const val inputs =
        false
    const val cards =
        false
    const val loginCards =
        true

    const val sidebars =
        false
    const val dialogs =
        false
    const val bottomSheets =
        false
    const val menus =
        false
    const val notifications =
        false

    const val selectionControls =
        false

    /**
     * Each flag is paired with its component, and entries whose flag is true are filtered out. The
     * remaining keys become disabledComponents, so topBar = false puts TopBar in the set. A
     * component left out of this map never lands in the set.
     */
    internal val settings =
        AppGlassSettings(
            enabled = enabled,
            disabledComponents =
                mapOf(
                    AppGlassComponent.TopBar to topBar,
                    AppGlassComponent.BottomBar to bottomBar,

                    AppGlassComponent.Buttons to buttons,
                    AppGlassComponent.FloatingButtons to floatingButtons,

                    AppGlassComponent.Inputs to inputs,
                    AppGlassComponent.Cards to cards,
                    AppGlassComponent.LoginCards to loginCards,

                    AppGlassComponent.Sidebars to sidebars,
                    AppGlassComponent.Dialogs to dialogs,
                    AppGlassComponent.BottomSheets to bottomSheets,
                    AppGlassComponent.Menus to menus,
                    AppGlassComponent.Notifications to notifications,

                    AppGlassComponent.SelectionControls to selectionControls,
                ).filterValues { componentEnabled -> !componentEnabled }.keys,
        )
}
