/*
 * SnackbarVisuals implementation that carries an optional title alongside the standard message,
 * action label, dismiss flag and duration.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

internal class TitledSnackbarVisuals(
    val title: String?,
    override val message: String,
    override val actionLabel: String?,
    override val withDismissAction: Boolean,
    override val duration: SnackbarDuration
) : SnackbarVisuals
