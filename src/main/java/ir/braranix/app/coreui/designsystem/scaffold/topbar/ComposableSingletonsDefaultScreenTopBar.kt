package ir.braranix.app.coreui.designsystem.scaffold.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

import ir.braranix.app.coreui.component.image.UIIcon

// Shared lambdas used by the default screen top bar
internal object ComposableSingletonsDefaultScreenTopBar {
    // Empty actions slot
    val emptyActions: @Composable RowScope.() -> Unit = {
    }

    // Back arrow navigation icon
    val backIcon: @Composable () -> Unit = {
        UIIcon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
}
