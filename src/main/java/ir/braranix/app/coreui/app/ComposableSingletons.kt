package ir.braranix.app.coreui.app

import androidx.compose.runtime.Composable

/**
 * INTERNAL: This is not part of the public API.
 */
internal object ComposableSingletons {
    // Composable lambda that renders nothing
    val emptyContent: @Composable() () -> Unit = @Composable {}
}
