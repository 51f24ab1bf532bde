package ir.braranix.app.coreui.component.board

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChanged
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Handles one gesture on [BoardCanvas]: two-finger pinch/pan (when [enableZoomPan]
 * is set) and taps on clickable nodes or pieces.
 *
 * A gesture is treated as pinch/pan only once its accumulated zoom or pan motion
 * exceeds the touch slop; from then on every zoom/pan delta is applied immediately.
 * A tap is resolved when the last pointer lifts and no pinch/pan was started.
 */
internal suspend fun AwaitPointerEventScope.boardCanvasGestures(
    enableZoomPan: Boolean,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
    latestOnTransformChange: State<((Float, Offset) -> Unit)?>,
    latestClickableNodeIds: State<Set<String>>,
    latestNodes: State<List<BoardNodeUi>>,
    latestOnNodeClick: State<((String) -> Unit)?>,
    latestOnPieceClick: State<((BoardPieceUi) -> Unit)?>,
    latestPieces: State<List<BoardPieceUi>>,
    animatedPositions: SnapshotStateMap<String, Animatable<Offset, AnimationVector2D>>,
    nodesById: Map<String, BoardNodeUi>,
) {
    // Starts even when another handler already consumed the down, so the board still sees touches
    // that began on an overlay.
    awaitFirstDown(requireUnconsumed = false)
    // Threshold for deciding that the gesture is a pinch/pan rather than a tap.
    val slop = viewConfiguration.touchSlop
    var zoomStarted = false
    // calculateZoom() is relative to the previous event, so this tracks the
    // total zoom since touch-down for the pinch/pan decision.
    var zoomAcc = 1f
    // Total pan since touch-down, for the same decision.
    var panAcc = Offset.Zero
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        val anyStillDown = event.changes.any { it.pressed }
        if (enableZoomPan) {
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()

            // Commit to a pinch/pan only once the motion exceeds the touch slop;
            // once committed, zoom/pan is applied immediately.
            if (!zoomStarted) {
                zoomAcc *= zoom
                panAcc += pan
                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                // Turns the relative zoom into pixels of finger travel. Zoom 1.1 over a 200 px
                // centroid size gives 20 px, which is then compared with the slop.
                val zoomMotion = abs(1f - zoomAcc) * centroidSize
                if (zoomMotion > slop || panAcc.getDistance() > slop) {
                    zoomStarted = true
                }
            }
            if (zoomStarted && (zoom != 1f || pan != Offset.Zero)) {
                // Scale stays within 0.5 to 3.
                val newScale = (scale.value * zoom).coerceIn(0.5f, 3f)
                // Offset is clamped so the scaled board cannot slide past its edges. Width 1000 at
                // scale 2 gives maxX 500, so x stays in -500..500. Below scale 1 the bound is
                // negative and the offset is held at 0.
                val maxX = size.width * (newScale - 1f) / 2f
                val maxY = size.height * (newScale - 1f) / 2f
                val newOffset = offset.value + pan * newScale
                scale.value = newScale
                offset.value = Offset(
                    x = newOffset.x.coerceIn(-maxOf(maxX, 0f), maxOf(maxX, 0f)),
                    y = newOffset.y.coerceIn(-maxOf(maxY, 0f), maxOf(maxY, 0f)),
                )
                // Receives the clamped scale and offset.
                latestOnTransformChange.value?.invoke(scale.value, offset.value)
                // The pinch/pan has used these changes.
                event.changes.forEach { it.consume() }
            }
        }

        if (!anyStillDown) {
            val up = event.changes.firstOrNull { it.changedToUp() }
            // A tap needs an up that no other handler consumed and no pinch/pan earlier in the
            // gesture.
            if (!zoomStarted && up != null && !up.isConsumed) {
                val pos = up.position
                val clickable = latestClickableNodeIds.value
                var handled = false
                if (clickable.isNotEmpty()) {
                    val nearest = latestNodes.value
                        .filter { it.id in clickable }
                        .minByOrNull { node ->
                            val x = node.x * size.width
                            val y = node.y * size.height
                            val dx = x - pos.x
                            val dy = y - pos.y
                            (dx * dx) + (dy * dy)
                        }
                    if (nearest != null) {
                        val x = nearest.x * size.width
                        val y = nearest.y * size.height
                        val dx = x - pos.x
                        val dy = y - pos.y
                        // Only the nearest clickable node is hit, and only within 32 px.
                        if (sqrt((dx * dx) + (dy * dy)) <= 32f) {
                            val onNodeClick = latestOnNodeClick.value
                            if (onNodeClick != null) {
                                onNodeClick(nearest.id)
                            }
                            // Set even when no node callback exists, so the tap still never falls
                            // through to pieces.
                            handled = true
                        }
                    }
                }
                // Only test pieces when no clickable node claims this tap.
                val onPieceClick = latestOnPieceClick.value
                if (!handled && onPieceClick != null) {
                    // Pieces are grouped by node so each one's index and its node's piece count
                    // reach piecePlacementCenter.
                    val piecesByNode = latestPieces.value.groupBy { it.nodeId }
                    val nearest = piecesByNode.values.flatMap { nodePieces ->
                        nodePieces.mapIndexedNotNull { index, piece ->
                            val nodeOffset = animatedPositions[piece.id]?.value
                                ?: nodesById[piece.nodeId]?.let { Offset(it.x, it.y) }
                                ?: return@mapIndexedNotNull null
                            val baseScreenX = nodeOffset.x * size.width
                            val baseScreenY = nodeOffset.y * size.height
                            val screenOffset = piecePlacementCenter(
                                Offset(baseScreenX, baseScreenY),
                                index,
                                nodePieces.size,
                                piece.radius,
                                size.width.toFloat(),
                            )
                            // Pieces accept taps within 1.6 times their radius.
                            val dx = screenOffset.x - pos.x
                            val dy = screenOffset.y - pos.y
                            val dist = sqrt((dx * dx) + (dy * dy))
                            if (dist <= piece.radius * 1.6f) piece to dist else null
                        }
                    }.minByOrNull { it.second }
                    if (nearest != null) {
                        onPieceClick(nearest.first)
                    }
                }
            }
            return
        } else {
            val anyPositionChanged = event.changes.any { it.positionChanged() && it.isConsumed }
            // Another handler consumed a move before pinch/pan was committed, so this gesture is
            // abandoned and no tap fires.
            if (anyPositionChanged && !zoomStarted) return
        }
    }
}
