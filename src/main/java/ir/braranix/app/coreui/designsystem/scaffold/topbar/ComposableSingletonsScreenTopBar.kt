package ir.braranix.app.coreui.designsystem.scaffold.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared lambdas used by the screen top bar
internal object ComposableSingletonsScreenTopBar {
    // Empty slot content
    val emptyContent: @Composable () -> Unit = {
    }

    // Empty actions slot
    val emptyActions: @Composable RowScope.() -> Unit = {
    }
}
