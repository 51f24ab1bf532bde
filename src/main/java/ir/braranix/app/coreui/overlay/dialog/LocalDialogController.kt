/*
 * Composition local through which composables reach the DialogController; reading it with no
 * provider above throws IllegalStateException.
 */
package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalDialogController: ProvidableCompositionLocal<DialogController> = staticCompositionLocalOf<DialogController> {
    error("DialogController is not provided")
}
