/*
 * Holds one bottom sheet's visibility, body, dismissal options, callback and tag; the defaults
 * describe a hidden sheet with no content.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.Composable

data class BottomSheetState(
    val isVisible: Boolean = false,
    val content: (@Composable () -> Unit)? = null,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val onDismissRequest: (() -> Unit)? = null,
    val tag: String? = null,
)
