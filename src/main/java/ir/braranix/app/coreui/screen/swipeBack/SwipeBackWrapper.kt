/*
 * Adds an edge-swipe back gesture to a screen. A public entry point picks a left-to-right or
 * right-to-left implementation. Each implementation draws the previous screen from the navigation
 * reader beneath the current content and moves the content with the finger. Each variant keeps
 * three pieces of state: a drag offset written by the gesture loop, an Animatable used while
 * settling, and the measured width; every visual value is derived from whichever offset is live.
 * On release, a distance-or-velocity test either calls the pop callbacks and slides the content
 * off, or springs it back to zero, and new gestures are refused until that animation ends.
 */
package ir.braranix.app.coreui.screen.swipeBack

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import ir.braranix.app.coreui.screen.base.ScreenControllers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * Distances are in pixels and velocityThreshold is in pixels per second as VelocityTracker reports
 * it; every argument is passed unchanged to the variant that matches the layout direction.
 */
@Composable
fun SwipeBackWrapper(
    controllers: ScreenControllers,
    enabled: Boolean = true,
    canPop: (() -> Boolean)? = { true },
    onPop: (() -> Unit)? = null,
    onSwipeFinished: (() -> Unit)? = {},
    edgeWidthPx: Float = 108f,
    triggerThresholdFraction: Float = 0.30f,
    velocityThreshold: Float = 1800f,
    touchSlopPx: Float = 12f,
    content: @Composable () -> Unit,
) {
    // Read from the composition, so a direction change recomposes into the other branch, and the
    // remembered state of the variant left behind is discarded.
    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl

    // Pick the direction-specific implementation.
    if (isRtl) {
        SwipeBackWrapperRtl(
            enabled = enabled,
            canPop = canPop,
            onPop = onPop,
            controllers = controllers,
            onSwipeFinished = onSwipeFinished,
            edgeWidthPx = edgeWidthPx,
            triggerThresholdFraction = triggerThresholdFraction,
            velocityThreshold = velocityThreshold,
            touchSlopPx = touchSlopPx,
            content = content,
        )
    } else {
        SwipeBackWrapperLtr(
            enabled = enabled,
            canPop = canPop,
            onPop = onPop,
            controllers = controllers,
            onSwipeFinished = onSwipeFinished,
            edgeWidthPx = edgeWidthPx,
            triggerThresholdFraction = triggerThresholdFraction,
            velocityThreshold = velocityThreshold,
            touchSlopPx = touchSlopPx,
            content = content,
        )
    }
}

// LTR variant: the previous screen peeks in from the left with a slight parallax
// while the current screen slides to the right.
@Composable
private fun SwipeBackWrapperLtr(
    enabled: Boolean,
    canPop: (() -> Boolean)? = { true },
    onPop: (() -> Unit)? = null,
    controllers: ScreenControllers,
    onSwipeFinished: (() -> Unit)? = {},
    edgeWidthPx: Float = 108f,
    triggerThresholdFraction: Float = 0.30f,
    velocityThreshold: Float = 1800f,
    touchSlopPx: Float = 12f,
    content: @Composable () -> Unit,
) {
    // Drives the position only while settling after release; rawOffset ignores it unless isRunning
    // is true.
    val offsetAnim = remember { Animatable(0f) }
    // Finger distance in the back direction, never negative, written only by the gesture loop
    // after capture.
    val dragOffset = remember { mutableFloatStateOf(0f) }
    // Zero until the first size callback; while it is zero, progress stays 0 and gestures are
    // refused.
    val parentWidth = remember { mutableFloatStateOf(0f) }
    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl
    // rememberUpdatedState lets the long-lived pointerInput block call the newest lambdas without
    // restarting when the caller passes new ones.
    val currentCanPop = rememberUpdatedState(canPop)
    val currentOnPop = rememberUpdatedState(onPop)
    val currentOnSwipeFinished = rememberUpdatedState(onSwipeFinished)

    // Uses the animation value during settle and the drag value otherwise; the hand-off is
    // seamless only because the animatable is snapped to the release position before animating.
    val rawOffset = if (offsetAnim.isRunning) offsetAnim.value else dragOffset.floatValue
    // Clamped fraction of the width; for width 1000 and rawOffset 250 this gives 0.25.
    val progress = if (parentWidth.floatValue > 0f) {
        (rawOffset / parentWidth.floatValue).coerceIn(0f, 1f)
    } else {
        0f
    }

    // With progress 0.25 and width 1000, alpha is 0.475, max parallax 80, parallax 60 and scale
    // 0.98875, so the previous screen sits 60 px left. At progress 1 it is opaque, unscaled and
    // unshifted.
    val previousAlpha = 0.3f + (0.7f * progress)
    val maxParallaxPx = parentWidth.floatValue * 0.08f
    val previousParallaxPx = (1f - progress) * maxParallaxPx
    val previousScale = 0.985f + (0.015f * progress)
    val previousOffsetX = if (isRtl) previousParallaxPx.roundToInt() else -previousParallaxPx.roundToInt()
    val currentOffsetX = if (isRtl) -rawOffset.roundToInt() else rawOffset.roundToInt()

    // onSizeChanged feeds the width used for progress, the edge test and the pop threshold;
    // because width is also a pointerInput key, a resize restarts the gesture handler.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { parentWidth.floatValue = it.width.toFloat() },
    ) {
        // The previous screen is composed only while the content is displaced, and it comes first
        // in the Box so the current content draws over it.
        if (rawOffset > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset { IntOffset(previousOffsetX, 0) }
                    .graphicsLayer {
                        alpha = previousAlpha
                        scaleX = previousScale
                        scaleY = previousScale
                    },
            ) {
                // The previous screen's content sees LocalIsSwipeBackPreview as true; if
                // previousScreen() returns null, nothing is drawn beneath.
                CompositionLocalProvider(LocalIsSwipeBackPreview provides true) {
                    controllers.navigationStateReader.previousScreen()?.Content()
                }
            }
        }
        // pointerInput sits before offset in the chain, so pointer positions stay in the unshifted
        // box's coordinates and the moving content does not distort the deltas.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(
                    enabled,
                    parentWidth.floatValue,
                    layoutDirection,
                    edgeWidthPx,
                    triggerThresholdFraction,
                    velocityThreshold,
                ) {
                    // coroutineScope supplies a scope for launch, so settle animations run
                    // alongside the next awaitEachGesture pass instead of blocking it; a
                    // pointerInput restart cancels them together with the scope.
                    coroutineScope {
                        awaitEachGesture {
                            // requireUnconsumed = false lets the swipe start even when a child,
                            // such as a clickable, already consumed the down.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            // A touch that lands during the settle animation is ignored for its
                            // whole duration, so a running animation is never interrupted.
                            if (!enabled || offsetAnim.isRunning) return@awaitEachGesture

                            // Both the navigation reader and the caller must allow popping; a null
                            // canPop counts as allowed.
                            val backAvailable = controllers.navigationStateReader.canPop() &&
                                    (currentCanPop.value?.invoke() ?: true)
                            if (!backAvailable) return@awaitEachGesture

                            val width = parentWidth.floatValue
                            // A zero width means no measurement yet, which would turn every
                            // threshold into zero.
                            if (width <= 0f) return@awaitEachGesture

                            // The gesture must start near the left edge.
                            if (down.position.x > edgeWidthPx) return@awaitEachGesture

                            // Totals are measured from the down position and decide capture
                            // against touchSlopPx.
                            var totalDx = 0f
                            var totalDy = 0f
                            var captured = false
                            // A fresh tracker for each gesture, fed from the capturing event
                            // onward, so the velocity reflects the drag and not the slop phase.
                            val velocityTracker = VelocityTracker()

                            while (true) {
                                // The Initial pass reaches this parent before its children, so
                                // consuming here keeps nested scrollables and buttons from acting
                                // on a captured swipe.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                // Only the pointer that went down is followed; when it disappears
                                // or is released, the loop ends, and both the settle and
                                // no-capture paths continue from here.
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                if (!change.pressed) break

                                val delta = change.position - change.previousPosition
                                totalDx += delta.x
                                totalDy += delta.y

                                if (!captured) {
                                    // Capture needs more than touchSlopPx of rightward movement
                                    // that also exceeds the vertical movement. With slop 12, dx 15
                                    // and dy 5 captures, while 15 px leftward does neither and
                                    // keeps waiting.
                                    if (abs(totalDx) > touchSlopPx && totalDx > 0f && abs(totalDx) > abs(totalDy)) {
                                        captured = true
                                        change.consume()
                                        velocityTracker.addPosition(change.uptimeMillis, change.position)
                                    } else if (abs(totalDy) > touchSlopPx && abs(totalDy) > abs(totalDx)) {
                                        // If vertical movement wins first, the wrapper gives up
                                        // and leaves the rest of this touch to the children.
                                        break
                                    }
                                } else {
                                    // Every move after capture is consumed and recorded; dragging
                                    // back past the start clamps the offset at 0 instead of
                                    // letting it go negative.
                                    change.consume()
                                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                                    dragOffset.floatValue = max(0f, totalDx)
                                }
                            }

                            // Without capture the offset never moved, so there is nothing to
                            // settle.
                            if (!captured) return@awaitEachGesture

                            val velocityX = velocityTracker.calculateVelocity().x
                            val finalDrag = dragOffset.floatValue
                            // Either test pops. With width 1080 and fraction 0.30, any drag over
                            // 324 px pops, and a 200 px flick at 2000 px/s also pops because it
                            // exceeds 1800.
                            val shouldPop = finalDrag > width * triggerThresholdFraction ||
                                    velocityX > velocityThreshold

                            if (shouldPop) {
                                // Callbacks run at release, before the slide-out starts, and
                                // onSwipeFinished runs after onPop.
                                currentOnPop.value?.invoke()
                                currentOnSwipeFinished.value?.invoke()
                                launch {
                                    // Snapping to the release point first makes the slide start
                                    // exactly where the finger left the content.
                                    offsetAnim.snapTo(finalDrag)
                                    offsetAnim.animateTo(
                                        targetValue = width,
                                        animationSpec = tween(
                                            durationMillis = 180,
                                            easing = FastOutSlowInEasing,
                                        ),
                                    )
                                    // After reaching the full width, both offsets return to 0, so
                                    // the wrapper is back at rest and the previous screen is no
                                    // longer composed.
                                    dragOffset.floatValue = 0f
                                    offsetAnim.snapTo(0f)
                                }
                            } else {
                                launch {
                                    // The drag offset can be cleared here because the animatable
                                    // already holds the position, and rawOffset reads the
                                    // animatable while it runs.
                                    offsetAnim.snapTo(finalDrag)
                                    dragOffset.floatValue = 0f
                                    offsetAnim.animateTo(
                                        targetValue = 0f,
                                        animationSpec = tween(
                                            durationMillis = 220,
                                            easing = LinearOutSlowInEasing,
                                        ),
                                    )
                                    offsetAnim.snapTo(0f)
                                }
                            }
                        }
                    }
                }
                .offset { IntOffset(currentOffsetX, 0) },
        ) {
            // The screen's own content, shifted by the live offset; it receives only the events
            // this wrapper did not consume.
            content()
        }
    }
}

// RTL variant of SwipeBackWrapperLtr; the gesture starts near the right edge.
@Composable
private fun SwipeBackWrapperRtl(
    enabled: Boolean,
    canPop: (() -> Boolean)? = { true },
    onPop: (() -> Unit)? = null,
    controllers: ScreenControllers,
    onSwipeFinished: (() -> Unit)? = {},
    edgeWidthPx: Float = 108f,
    triggerThresholdFraction: Float = 0.30f,
    velocityThreshold: Float = 1800f,
    touchSlopPx: Float = 12f,
    content: @Composable () -> Unit,
) {
    // Same state as the LTR variant; the offset is still stored as a positive distance, and
    // leftward finger movement is negated when it is written.
    val offsetAnim = remember { Animatable(0f) }
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val parentWidth = remember { mutableFloatStateOf(0f) }
    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl
    val currentCanPop = rememberUpdatedState(canPop)
    val currentOnPop = rememberUpdatedState(onPop)
    val currentOnSwipeFinished = rememberUpdatedState(onSwipeFinished)

    // Same selection as the LTR variant: the animatable value while settling, the drag value
    // otherwise.
    val rawOffset = if (offsetAnim.isRunning) offsetAnim.value else dragOffset.floatValue
    val progress = if (parentWidth.floatValue > 0f) {
        (rawOffset / parentWidth.floatValue).coerceIn(0f, 1f)
    } else {
        0f
    }

    // Same formulas as the LTR variant, so at progress 0.25 and width 1000 the alpha is 0.475,
    // scale 0.98875 and parallax 60 px.
    val previousAlpha = 0.3f + (0.7f * progress)
    val maxParallaxPx = parentWidth.floatValue * 0.08f
    val previousParallaxPx = (1f - progress) * maxParallaxPx
    val previousScale = 0.985f + (0.015f * progress)
    // The sign is the opposite of the LTR variant, while the magnitude follows the same progress
    // formula.
    val previousOffsetX = if (isRtl) -previousParallaxPx.roundToInt() else previousParallaxPx.roundToInt()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { parentWidth.floatValue = it.width.toFloat() },
    ) {
        if (rawOffset > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset { IntOffset(previousOffsetX, 0) }
                    .graphicsLayer {
                        alpha = previousAlpha
                        scaleX = previousScale
                        scaleY = previousScale
                    },
            ) {
                CompositionLocalProvider(LocalIsSwipeBackPreview provides true) {
                    controllers.navigationStateReader.previousScreen()?.Content()
                }
            }
        }
        // The content's offset uses the positive rawOffset directly. The lambda form of
        // Modifier.offset follows layout direction, so under RTL a positive x moves the content
        // left, following the leftward drag.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(
                    enabled,
                    parentWidth.floatValue,
                    layoutDirection,
                    edgeWidthPx,
                    triggerThresholdFraction,
                    velocityThreshold,
                ) {
                    coroutineScope {
                        awaitEachGesture {
                            val down = awaitFirstDown(requireUnconsumed = false)
                            // As in the LTR variant, touches during a settle animation, or while
                            // disabled, are ignored for the whole gesture.
                            if (!enabled || offsetAnim.isRunning) return@awaitEachGesture

                            val backAvailable = controllers.navigationStateReader.canPop() &&
                                    (currentCanPop.value?.invoke() ?: true)
                            if (!backAvailable) return@awaitEachGesture

                            val width = parentWidth.floatValue
                            if (width <= 0f) return@awaitEachGesture

                            // Pointer x is in physical left-to-right coordinates, so the touch
                            // must start within edgeWidthPx of the right side; with width 1080 and
                            // edge 108, x must be at least 972.
                            if (down.position.x < width - edgeWidthPx) return@awaitEachGesture

                            var totalDx = 0f
                            var totalDy = 0f
                            var captured = false
                            val velocityTracker = VelocityTracker()

                            while (true) {
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                if (!change.pressed) break

                                val delta = change.position - change.previousPosition
                                totalDx += delta.x
                                totalDy += delta.y

                                if (!captured) {
                                    // Capture needs leftward movement, a negative totalDx, that
                                    // passes the slop and exceeds the vertical movement.
                                    if (abs(totalDx) > touchSlopPx && totalDx < 0f && abs(totalDx) > abs(totalDy)) {
                                        captured = true
                                        change.consume()
                                        velocityTracker.addPosition(change.uptimeMillis, change.position)
                                    } else if (abs(totalDy) > touchSlopPx && abs(totalDy) > abs(totalDx)) {
                                        // If vertical movement wins first, the children keep the
                                        // rest of this touch.
                                        break
                                    }
                                } else {
                                    change.consume()
                                    velocityTracker.addPosition(change.uptimeMillis, change.position)
                                    // Leftward travel is negated into a positive distance and
                                    // clamped at 0 if the finger returns right of the start.
                                    dragOffset.floatValue = max(0f, -totalDx)
                                }
                            }

                            if (!captured) return@awaitEachGesture

                            val velocityX = velocityTracker.calculateVelocity().x
                            val finalDrag = dragOffset.floatValue
                            val shouldPop = finalDrag > width * triggerThresholdFraction ||
                                    velocityX < -velocityThreshold

                            if (shouldPop) {
                                // As in the LTR variant, both callbacks run at release, before the
                                // slide-out animation.
                                currentOnPop.value?.invoke()
                                currentOnSwipeFinished.value?.invoke()
                                launch {
                                    offsetAnim.snapTo(finalDrag)
                                    offsetAnim.animateTo(
                                        targetValue = width,
                                        animationSpec = tween(
                                            durationMillis = 180,
                                            easing = FastOutSlowInEasing,
                                        ),
                                    )
                                    // Resets both offsets after the slide so the previous screen
                                    // stops being composed.
                                    dragOffset.floatValue = 0f
                                    offsetAnim.snapTo(0f)
                                }
                            } else {
                                launch {
                                    // Starts the spring-back from the release position, then
                                    // clears the drag value that rawOffset no longer reads.
                                    offsetAnim.snapTo(finalDrag)
                                    dragOffset.floatValue = 0f
                                    offsetAnim.animateTo(
                                        targetValue = 0f,
                                        animationSpec = tween(
                                            durationMillis = 220,
                                            easing = LinearOutSlowInEasing,
                                        ),
                                    )
                                    offsetAnim.snapTo(0f)
                                }
                            }
                        }
                    }
                }
                .offset { IntOffset(rawOffset.roundToInt(), 0) },
        ) {
            // Receives only the pointer events left unconsumed by the swipe handler above.
            content()
        }
    }
}
