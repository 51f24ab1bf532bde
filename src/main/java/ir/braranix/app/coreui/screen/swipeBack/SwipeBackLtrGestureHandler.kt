/*
 * Turns a horizontal drag that starts at the leading screen edge into a swipe-back gesture. While
 * the finger moves, the clamped drag distance is written to dragOffset, and on release a
 * SwipeBackResult decides whether to pop. After release, animatedOffset is snapped to dragOffset
 * and springs either to the full width, followed by a pop, or back to zero. In right-to-left
 * layouts the direction is mirrored, so distances and velocities count as positive when moving
 * backwards.
 */
package ir.braranix.app.coreui.screen.swipeBack

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import ir.braranix.app.coreui.navigation.animation.PopSource
import ir.braranix.app.coreui.screen.base.ScreenControllers
import kotlin.math.abs

internal class SwipeBackLtrGestureHandler(
    private val enabled: Boolean,
    private val animatedOffset: Animatable<Float, AnimationVector1D>,
    private val onPop: (() -> Unit)?,
    private val controllers: ScreenControllers,
    private val onSwipeFinished: () -> Unit,
    private val canPop: () -> Boolean,
    private val isRtl: Boolean,
    private val edgeWidthPx: Float,
    private val touchSlopPx: Float,
    private val triggerThresholdFraction: Float,
    private val velocityThreshold: Float,
    private val widthPx: MutableFloatState,
    private val dragOffset: MutableFloatState
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {

        // enabled is checked here, once, before any listening starts; when it is false the handler
        // returns without waiting for any pointer input.
        if (!enabled) return

        while (true) {

            val result = awaitPointerEventScope {

                val down = awaitFirstDown(requireUnconsumed = false)

                // Returning null only restarts the outer loop, which then waits for the next down,
                // so a gesture is ignored while nothing can pop or the width is still zero.
                if (!enabled || !canPop() || widthPx.floatValue <= 0f) {
                    return@awaitPointerEventScope null
                }

                // With width 1080 and edgeWidthPx 40, a right-to-left layout accepts downs at x >=
                // 1040, and a left-to-right layout accepts downs at x <= 40.
                val inEdge = if (isRtl) {
                    down.position.x >= (widthPx.floatValue - edgeWidthPx)
                } else {
                    down.position.x <= edgeWidthPx
                }

                if (!inEdge) return@awaitPointerEventScope null

                val tracker = VelocityTracker()
                var dragX = 0f
                var totalX = 0f
                var totalY = 0f
                var triggered = false
                var settled = false

                while (true) {

                    val event = awaitPointerEvent()
                    // Events from other pointers are skipped, so only the finger that first went
                    // down drives the drag.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: continue

                    if (!change.pressed) break

                    val delta = change.positionChange()
                    val dx = delta.x

                    totalX += dx
                    totalY += delta.y

                    tracker.addPosition(change.uptimeMillis, change.position)

                    // The direction is decided once, on the first event where either total passes
                    // the touch slop; before that, movement is only accumulated.
                    if (!settled) {

                        val moved =
                            abs(totalX) > touchSlopPx ||
                            abs(totalY) > touchSlopPx

                        if (!moved) continue

                        val horizontal = abs(totalX) > abs(totalY)

                        val backwards =
                            if (isRtl) totalX < 0f
                            else totalX > 0f

                        settled = true
                        // With slop 8 in a left-to-right layout, totals of x 12 and y 5 trigger
                        // the swipe, while x -12 drops the gesture and leaves its events
                        // unconsumed.
                        triggered = horizontal && backwards

                        if (!triggered) {
                            return@awaitPointerEventScope null
                        }
                    }

                    if (triggered) {

                        val deltaX = if (isRtl) -dx else dx
                        // Clamping keeps dragX between 0 and the width, so dragging back past the
                        // start stays at 0.
                        dragX = (dragX + deltaX).coerceIn(0f, widthPx.floatValue)

                        dragOffset.floatValue = dragX

                        // Consuming each change keeps other pointer handlers from reacting to the
                        // same drag.
                        change.consume()
                    }
                }

                // A finger lifted before the slop was passed leaves triggered false, so no
                // animation runs.
                if (!triggered) return@awaitPointerEventScope null

                val rawVelocity = tracker.calculateVelocity().x
                val velocity =
                    if (isRtl) -rawVelocity
                    else rawVelocity

                // With width 1000 and fraction 0.3, the screen pops once dragX reaches 300, or on
                // a fast enough fling at any distance.
                SwipeBackResult(
                    shouldPop =
                        dragX >= widthPx.floatValue * triggerThresholdFraction ||
                        velocity >= velocityThreshold
                )
            }

            result ?: continue

            // Starting the animation from the last drag position avoids a visible jump.
            animatedOffset.snapTo(dragOffset.floatValue)

            if (result.shouldPop) {

                animatedOffset.animateTo(
                    widthPx.floatValue,
                    spring(stiffness = 10000f)
                )

                // A supplied onPop replaces the default navigation pop.
                if (onPop != null) {
                    onPop.invoke()
                } else {
                    controllers.navigation.pop(
                        PopSource.Gesture
                    )
                }

                onSwipeFinished()

                // Both offsets are reset after the pop, so the next gesture starts from zero.
                dragOffset.floatValue = 0f
                animatedOffset.snapTo(0f)

            } else {

                animatedOffset.animateTo(
                    0f,
                    spring(stiffness = 10000f)
                )

                dragOffset.floatValue = 0f
            }
        }
    }
}
