package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Lays [content] out under a bottom bar that floats over its lower edge. The bar gets the modifier
 * that places it; the content leaves room for it with its own bottom padding.
 */
@Composable
fun AppGlassBottomBarLayout(
    modifier: Modifier = Modifier,
    bottomBar: @Composable (Modifier) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = modifier) {
        content()
        bottomBar(Modifier.align(Alignment.BottomCenter))
    }
}
