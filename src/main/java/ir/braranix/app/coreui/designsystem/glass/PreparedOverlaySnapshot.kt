/*
 * Holds an optional snapshot bitmap with its origin offset and builds a SnapshotBackdrop from them
 * once, at construction.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.kyant.backdrop.Backdrop

class PreparedOverlaySnapshot(
    val bitmap: ImageBitmap?,
    val origin: Offset = Offset.Zero,
) {
    /**
     * Null whenever bitmap is null.
     */
    val backdrop: Backdrop? = bitmap?.let { sourceBitmap ->
        SnapshotBackdrop(
            bitmap = sourceBitmap,
            origin = origin,
        )
    }
}
