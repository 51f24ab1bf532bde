package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.math.abs

// Pinch-zoom (1x..3x) and pan, with the pan clamped so the board stays within bounds.
internal suspend fun AwaitPointerEventScope.panZoomGesture(
    zoom: MutableState<Float>, pan:  MutableState<Offset>,
) {
    awaitFirstDown(requireUnconsumed = false)
    var zoomAcc = 1f; var panAcc = Offset.Zero; val slop = viewConfiguration.touchSlop; var started = false
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val zoomChange = event.calculateZoom(); val panChange = event.calculatePan()
        // Zoom is multiplied and pan added up until the pinch (zoom change times centroid size)
        // or the pan passes touch slop. Before that, events are left unconsumed, so taps still
        // reach the board.
        if (!started) { zoomAcc *= zoomChange; panAcc += panChange; if (abs(1f-zoomAcc)*event.calculateCentroidSize(false)>slop||panAcc.getDistance()>slop) started=true }
        if (started && (zoomChange!=1f || panChange!=Offset.Zero)) {
            val newZoom = (zoom.value*zoomChange).coerceIn(1f,3f)
            // The pan limit is half the extra scaled size. A 1000 px width at 2x allows ±500.
            val maxX = size.width*(newZoom-1f)/2f; val maxY = size.height*(newZoom-1f)/2f
            val newPan = pan.value + panChange*newZoom
            zoom.value = newZoom; pan.value = Offset(newPan.x.coerceIn(-maxX,maxX), newPan.y.coerceIn(-maxY,maxY))
            event.changes.forEach { it.consume() }
        }
        // The gesture ends only when every pointer is lifted.
        if (event.changes.none { it.pressed }) break
    }
}
