/*
 * Wraps caller-supplied footer content in a full-width, large-shaped surface whose visibility,
 * dimming, disabled semantics and elevation follow the given FooterUiState.
 */
package ir.braranix.app.coreui.designsystem.scaffold.footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * ScreenFooter
 * - state-driven, elevation, disabled semantics
 */
@Composable
fun ScreenFooter(
    state: FooterUiState = FooterUiState(),
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Returning early emits nothing, so a hidden footer takes no layout space.
    if (!state.visible) return

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (state.enabled) 1f else 0.6f)
            .semantics {
                // Disabling only dims to 60% alpha and sets the accessibility disabled flag; input
                // reaching content is not blocked here.
                if (!state.enabled) disabled()
            },
        shape = MaterialTheme.shapes.large,
        tonalElevation = if (state.elevated) 4.dp else 0.dp,
        shadowElevation = if (state.elevated) 4.dp else 0.dp,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}
