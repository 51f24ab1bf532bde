/*
 * Supplies the BottomSheetController through composition; reading it with no provider above throws
 * IllegalStateException.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.staticCompositionLocalOf

val LocalBottomSheetController = staticCompositionLocalOf<BottomSheetController> {
    error("BottomSheetController is not provided")
}
