/*
 * Turns a touch that starts near the back edge into a live drag offset and, on release, a spring
 * animation that either returns the content or completes a pop. While the finger moves, the
 * handler writes the clamped offset into dragOffset. After release it seeds animatedOffset from
 * that value and animates from there, so the content must read both states. Each gesture is one
 * awaitPointerEventScope block that yields a SwipeBackResult or null, and the outer loop then
 * waits for the next touch.
 */
package ir.braranix.app.coreui.screen.swipeBack

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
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

/**
 * Custom pointer handler for the edge-swipe back gesture.
 *
 * Uses [awaitPointerEventScope] + [awaitFirstDown] to start tracking only when
 * the touch lands in the configured edge band. Once the slop threshold is
 * crossed horizontally and in the back direction, the gesture is claimed and
 * the content is translated in real time; on release the gesture either snaps
 * back to zero or flings fully off-screen and triggers navigation.
 */
internal class SwipeBackPointerInputHandler(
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
        // enabled is fixed at construction, so a disabled handler never listens at all, while the
        // in-scope check below also covers later calls.
        if (!enabled) return

        while (true) {
            val result = awaitPointerEventScope {
                // A down that another handler has already consumed still starts tracking here.
                val down = awaitFirstDown(requireUnconsumed = false)
                // Without a measured width the edge band and the trigger distance cannot be
                // computed, so the touch is ignored.
                if (!enabled || !canPop() || widthPx.floatValue <= 0f) return@awaitPointerEventScope null

                // In RTL the band sits at the right edge, e.g. width 1000 and edge 20 accepts x
                // from 980.
                val inEdge = if (isRtl) {
                    down.position.x >= widthPx.floatValue - edgeWidthPx
                } else {
                    down.position.x <= edgeWidthPx
                }
                if (!inEdge) return@awaitPointerEventScope null

                val tracker = VelocityTracker()
                var totalDx = 0f
                var totalDy = 0f
                var claimed = false
                var gestureOffset = 0f

                while (true) {
                    val event = awaitPointerEvent()
                    // Events for other pointers are skipped, so only the first finger drives the
                    // gesture.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: continue

                    if (change.pressed) {
                        val dx = change.positionChange().x
                        val dy = change.positionChange().y
                        totalDx += dx
                        totalDy += dy
                        tracker.addPosition(change.uptimeMillis, change.position)

                        if (!claimed) {
                            // Until movement exceeds the slop on either axis, the direction is not
                            // judged.
                            val passedSlop = abs(totalDx) > touchSlopPx || abs(totalDy) > touchSlopPx
                            if (!passedSlop) continue

                            val isHorizontal = abs(totalDx) > abs(totalDy)
                            val isBackDirection = if (isRtl) totalDx < 0f else totalDx > 0f

                            claimed = true
                            // A mostly vertical drag, or one moving away from the back direction,
                            // is given up so other handlers can use it.
                            if (!isHorizontal || !isBackDirection) {
                                return@awaitPointerEventScope null
                            }
                        }

                        if (claimed) {
                            // Negating in RTL makes back-direction movement positive, so the
                            // offset grows from 0 toward the width on both layouts.
                            val visualDx = if (isRtl) -dx else dx
                            // Clamping stops the content from moving past its rest position or
                            // beyond the screen width.
                            gestureOffset = (gestureOffset + visualDx).coerceIn(0f, widthPx.floatValue)
                            dragOffset.floatValue = gestureOffset
                            change.consume()
                        }
                    } else {
                        if (!claimed) return@awaitPointerEventScope null

                        val velocity = tracker.calculateVelocity().x
                        val visualVelocity = if (isRtl) -velocity else velocity
                        // With width 1000 and fraction 0.4, a release at offset 400 pops even when
                        // slow; a faster fling pops at any offset once its back-direction velocity
                        // reaches the threshold.
                        val shouldPop = gestureOffset >= widthPx.floatValue * triggerThresholdFraction ||
                            visualVelocity >= velocityThreshold
                        return@awaitPointerEventScope SwipeBackResult(shouldPop = shouldPop)
                    }
                }
            } as? SwipeBackResult ?: continue

            // The animation starts exactly where the finger left the content, avoiding a jump when
            // control passes from dragOffset to animatedOffset.
            animatedOffset.snapTo(dragOffset.floatValue)
            if (result.shouldPop) {
                // The content is carried fully off-screen before navigation, so the pop happens
                // after the slide finishes.
                animatedOffset.animateTo(widthPx.floatValue, spring(stiffness = Spring.StiffnessHigh))
                if (onPop != null) {
                    onPop()
                } else {
                    controllers.navigation.pop(PopSource.Gesture)
                }
                onSwipeFinished()
                // Both offsets are reset after the pop so the next gesture starts from rest.
                dragOffset.floatValue = 0f
                animatedOffset.snapTo(0f)
            } else {
                animatedOffset.animateTo(0f, spring(stiffness = Spring.StiffnessHigh))
                dragOffset.floatValue = 0f
            }
        }
    }
}
