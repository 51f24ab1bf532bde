package ir.braranix.app.coreui.component

import androidx.compose.runtime.Composable

/**
 * Holds one lambda instance, created once, so every use shares the same object.
 */
object ComposableSingletonsAppSeatSlot {
    // Shared content slot that shows the crown badge
    internal val `lambda$476049590`: @Composable () -> Unit = {
        AppCrownBadge()
    }
}
