package ir.braranix.app.coreui.designsystem.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen's body inside the scaffold's [paddingValues], with the side rail before it when
 * [showSideRail] is set and a rail is given.
 */
@Composable
fun ScreenContent(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    showSideRail: Boolean = false,
    sideRail: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Row(modifier = modifier.fillMaxSize().padding(paddingValues)) {
        if (showSideRail) sideRail?.invoke()
        Box(modifier = Modifier.fillMaxSize(), content = content)
    }
}
