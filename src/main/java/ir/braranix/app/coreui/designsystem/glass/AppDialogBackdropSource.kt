/*
 * Wraps a backdrop layer so it can be captured as a bitmap, along with a Compose-observable screen
 * position and a count of captures in progress. snapshot raises the count, waits two frames,
 * returns null for a zero-sized layer or any failure other than cancellation, and always lowers
 * the count in finally.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap

import com.kyant.backdrop.backdrops.LayerBackdrop

import java.util.concurrent.CancellationException

class AppDialogBackdropSource(
    val layer: LayerBackdrop
) {
    var screenPosition: Offset by mutableStateOf(Offset.Unspecified)

    /**
     * Observable state, nonzero while any snapshot is pending; only this class changes it.
     */
    var captureRequests by mutableIntStateOf(0)
        private set

    suspend fun snapshot(): ImageBitmap? {
        captureRequests++
        return try {
            // Wait two frames before capturing the layer.
            withFrameNanos { }
            withFrameNanos { }

            if (
                layer.graphicsLayer.size.width <= 0 ||
                layer.graphicsLayer.size.height <= 0
            ) {
                // Returning here still runs finally, so the count is lowered.
                return null
            }

            layer.graphicsLayer.toImageBitmap()
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into null by
            // the catch below.
            throw e
        } catch (_: Exception) {
            null
        } finally {
            captureRequests--
        }
    }
}
