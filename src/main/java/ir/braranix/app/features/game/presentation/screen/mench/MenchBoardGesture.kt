/*
 * Handles one touch gesture, from the first press until every pointer is lifted, and decides
 * whether it was a pan/zoom or a tap. Movement is accumulated until it passes touch slop. After
 * that, each event's zoom and pan update the shared zoom and pan states, clamped so the scaled
 * board cannot leave the view. If the pointers lift without crossing slop, the unconsumed lift
 * position goes to handleMenchTap.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import ir.braranix.app.shared.engine.board.NodePosition
import kotlin.math.abs

/** Pinch-zoom/pan over the board plus tap-to-select. */
internal suspend fun AwaitPointerEventScope.handleMenchGesture(
    zoomState: MutableState<Float>,
    panState: MutableState<Offset>,
    cellNorm: Float,
    latestSelectable: State<Map<String, String>>,
    latestPieces: State<List<MenchPieceUi>>,
    layout: Map<String, NodePosition>,
    latestOnSelect: State<(String) -> Unit>,
) {
    // Passing requireUnconsumed = false lets the gesture start even when another handler already
    // consumed the down event.
    awaitFirstDown(requireUnconsumed = false)
    var zoomAccumulated = 1f
    var panAccumulated = Offset.Zero
    val touchSlop = viewConfiguration.touchSlop
    var panning = false
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val pressed = event.changes.any { it.pressed }
        val zoom = event.calculateZoom()
        val pan = event.calculatePan()
        if (!panning) {
            zoomAccumulated *= zoom
            panAccumulated += pan
            // Turns the accumulated scale into pixel movement at the pointer spread, so it can be
            // compared with touch slop; for example, zoom 1.1 with a centroid size of 200 px gives
            // 20 px.
            val moved = abs(1f - zoomAccumulated) * event.calculateCentroidSize(useCurrent = false)
            if (moved > touchSlop || panAccumulated.getDistance() > touchSlop) panning = true
        }
        if (panning && (zoom != 1f || pan != Offset.Zero)) {
            // Zoom stays between 1x and 3x. The pan limit is half the extra scaled size, so a
            // width of 1000 at zoom 2 allows ±500 px.
            val newZoom = (zoomState.value * zoom).coerceIn(1f, 3f)
            val maxX = size.width * (newZoom - 1f) / 2f
            val maxY = size.height * (newZoom - 1f) / 2f
            val panned = panState.value + pan * newZoom
            zoomState.value = newZoom
            panState.value = Offset(panned.x.coerceIn(-maxX, maxX), panned.y.coerceIn(-maxY, maxY))
            // Consuming the changes keeps other pointer handlers from acting on this movement.
            event.changes.forEach { it.consume() }
        }
        if (!pressed) {
            val up = event.changes.firstOrNull { it.changedToUp() }
            if (!panning && up != null && !up.isConsumed) {
                handleMenchTap(
                    cellNorm = cellNorm,
                    latestSelectable = latestSelectable,
                    latestPieces = latestPieces,
                    layout = layout,
                    latestOnSelect = latestOnSelect,
                    tap = up.position,
                    size = size,
                )
            }
            // The loop ends once no pointer is pressed, so each call covers a single gesture.
            break
        }
    }
}
