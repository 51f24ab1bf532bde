package ir.braranix.app.coreui.designsystem.glass

/**
 * Host-selected effect fidelity for translucent surfaces.
 */
enum class AppGlassQuality {
    /**
     * The default of LocalAppGlassQuality: no vibrancy or lens, and blur is capped.
     */
    Balanced,
    Full,
}
