package ir.braranix.app.coreui.designsystem.scaffold.fab

import androidx.compose.runtime.Composable

/**
 * Content for the Floating Action Button.
 */
sealed interface FabContent {
    /**
     * Simple icon.
     * @param icon The icon composable.
     */
    data class Simple(val icon: @Composable () -> Unit) : FabContent

    /**
     * Extended FAB.
     * @param icon Optional icon composable.
     * @param text Text composable.
     */
    data class Extended(
        val icon: (@Composable () -> Unit)? = null,
        val text: @Composable () -> Unit
    ) : FabContent
}
