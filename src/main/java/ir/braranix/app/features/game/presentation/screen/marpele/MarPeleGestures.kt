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
    var zA = 1f; var pA = Offset.Zero; val sl = viewConfiguration.touchSlop; var st = false
    while (true) {
        val ev = awaitPointerEvent(PointerEventPass.Main)
        val zc = ev.calculateZoom(); val pc = ev.calculatePan()
        // Zoom is multiplied and pan added up until the pinch (zoom change times centroid size)
        // or the pan passes touch slop. Before that, events are left unconsumed, so taps still
        // reach the board.
        if (!st) { zA *= zc; pA += pc; if (abs(1f-zA)*ev.calculateCentroidSize(false)>sl||pA.getDistance()>sl) st=true }
        if (st && (zc!=1f || pc!=Offset.Zero)) {
            val nz = (zoom.value*zc).coerceIn(1f,3f)
            // The pan limit is half the extra scaled size. A 1000 px width at 2x allows ±500.
            val mx = size.width*(nz-1f)/2f; val my = size.height*(nz-1f)/2f
            val np = pan.value + pc*nz
            zoom.value = nz; pan.value = Offset(np.x.coerceIn(-mx,mx), np.y.coerceIn(-my,my))
            ev.changes.forEach { it.consume() }
        }
        // The gesture ends only when every pointer is lifted.
        if (ev.changes.none { it.pressed }) break
    }
}
