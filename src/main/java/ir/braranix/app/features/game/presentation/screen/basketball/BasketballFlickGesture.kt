package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import ir.braranix.app.features.game.presentation.FlickTracker
import ir.braranix.app.shared.engine.games.basketball.Shot
import ir.braranix.app.shared.engine.games.basketball.shotFromPull
import kotlin.math.hypot

/**
 * One flick on the court: grab the ball, drag it (it follows the finger through [drag]),
 * then release to shoot. The release velocity decides the shot: upward speed is the power,
 * sideways speed is the aim. Flicks too weak to count shoot nothing.
 */
suspend fun AwaitPointerEventScope.flickGesture(
    rest: Offset,
    touchRadiusPx: Float,
    maxFlickPx: Float,
    onShoot: (Shot) -> Unit,
    dragging: MutableState<Boolean>,
    drag: MutableState<Offset>,
) {
    // requireUnconsumed = false still starts a flick when another handler has already consumed the
    // down.
    val down = awaitFirstDown(requireUnconsumed = false)
    // Ignore touches that are far from the ball and above its rest position.
    if (hypot(down.position.x - rest.x, down.position.y - rest.y) > touchRadiusPx * 2f &&
        down.position.y < rest.y
    ) return
    dragging.value = true; drag.value = Offset.Zero
    down.consume()
    val tracker = FlickTracker()
    tracker.add(down.uptimeMillis, down.position)
    while (true) {
        val event = awaitPointerEvent()
        // Only the first pointer is tracked; if it drops out of an event, the flick ends and is
        // scored as a release.
        val ptr = event.changes.firstOrNull { it.id == down.id } ?: break
        if (!ptr.pressed) break
        tracker.add(ptr.uptimeMillis, ptr.position)
        drag.value = ptr.position - down.position   // ball follows the finger
        ptr.consume()
    }
    val vel = tracker.velocity()
    // Screen y grows downward, so an upward flick has negative vel.y. For example, vel.y =
    // -maxFlickPx/2 gives pull 0.5, and downward flicks clamp to 0.
    val pull = (-vel.y / maxFlickPx).coerceIn(0f, 1f)   // flicking up = power
    // Aim saturates at 60% of maxFlickPx. For example, vel.x = 0.3 × maxFlickPx gives aim 0.5.
    val aim = (vel.x / (maxFlickPx * 0.6f)).coerceIn(-1f, 1f)   // flicking right = aim right
    dragging.value = false; drag.value = Offset.Zero
    // Upward speed at or under 12% of maxFlickPx shoots nothing, though the ball has already
    // returned to rest.
    if (pull > 0.12f) onShoot(shotFromPull(pull, aim))
}
