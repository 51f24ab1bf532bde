/*
 * Holds footer flags; the defaults describe a visible, enabled, unelevated footer.
 */
package ir.braranix.app.coreui.designsystem.scaffold.footer

data class FooterUiState(
    val elevated: Boolean = false,
    val enabled: Boolean = true,
    val visible: Boolean = true
)
