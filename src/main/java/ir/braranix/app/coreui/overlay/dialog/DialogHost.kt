/*
 * Renders the controller's current dialog content and recomposes on each state change; the dismiss
 * flags and tag are not read here.
 */
package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun DialogHost(controller: DialogController) {
    val state by controller.state.collectAsState()
    if (!state.isVisible) return
    state.content?.invoke()
}
