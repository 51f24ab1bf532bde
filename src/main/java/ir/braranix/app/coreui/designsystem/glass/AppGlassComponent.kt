package ir.braranix.app.coreui.designsystem.glass

/**
 * Semantic owners that can independently enable or disable glass rendering.
 */
enum class AppGlassComponent {
    /**
     * A constant left out of AppGlassConfig's map is never disabled.
     */
    TopBar,
    BottomBar,

    Buttons,
    FloatingButtons,

    Inputs,
    Cards,
    LoginCards,

    Sidebars,
    Dialogs,
    BottomSheets,
    Menus,
    Notifications,

    SelectionControls,
}
