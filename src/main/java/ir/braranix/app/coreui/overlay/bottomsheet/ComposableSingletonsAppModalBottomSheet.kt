/*
 * Keeps the standard Material 3 drag handle in one shared composable lambda, so it can be reused
 * rather than built again.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsAppModalBottomSheet {
  internal val dragHandle:  @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
  }
}
