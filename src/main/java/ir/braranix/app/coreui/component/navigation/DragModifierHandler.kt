package ir.braranix.app.coreui.component.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.util.fastRoundToInt
import ir.braranix.app.coreui.designsystem.glass.interaction.DampedDragAnimation
import ir.braranix.app.coreui.designsystem.glass.interaction.InteractiveHighlight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Horizontal drag handler for the liquid bottom tabs.
 *
 * Translates pointer drags into selection changes and animation updates. The selected
 * index, enabled check and selection callback are read through [State] wrappers so the
 * latest values are used while a gesture is in progress.
 */
internal class DragModifierHandler(
    private val tabsCount: Int,
    private val dampedDragAnimation: DampedDragAnimation,
    private val interactiveHighlight: InteractiveHighlight,
    private val selectedIndex: State<() -> Int>,
    private val dragValue: MutableFloatState,
    private val animationScope: CoroutineScope,
    private val tabEnabled: State<(Int) -> Boolean>,
    private val onSelected: State<(Int) -> Unit>,
    private val offsetAnimation: Animatable<Float, AnimationVector1D>,
    private val tabWidth: Float,
    private val isLtr: Boolean,
) : PointerInputEventHandler {

    private fun onPress(offset: Offset) {
        // Every drag starts from the current selection. Clamping keeps an out-of-range index
        // inside the drag range, and tabsCount must be at least 1 or coerceIn throws.
        dragValue.value = selectedIndex.value().coerceIn(0, tabsCount - 1).toFloat()
        dampedDragAnimation.press()
        interactiveHighlight.press(offset)
    }

    private fun onRelease() {
        interactiveHighlight.release()

        // Snaps to the nearest tab, so a drag ending at 1.6 selects tab 2.
        val rounded = dragValue.value.fastRoundToInt()
            .coerceIn(0, tabsCount - 1)

        // Fall back to the current selection when the tab under the drag is disabled
        val target = if (tabEnabled.value(rounded)) {
            rounded
        } else {
            selectedIndex.value().coerceIn(0, tabsCount - 1)
        }

        dampedDragAnimation.animateToValue(target)

        // Compared against the unclamped selection, so the callback fires only on a real change.
        if (target != selectedIndex.value()) {
            onSelected.value(target)
        }

        // The pixel offset built up during the drag always eases back to zero, on release and on
        // cancel alike.
        animationScope.launch { offsetAnimation.animateTo(0f) }
    }

    private fun onCancel() {
        interactiveHighlight.release()

        dampedDragAnimation.animateToValue(
            selectedIndex.value().coerceIn(0, tabsCount - 1)
        )

        animationScope.launch { offsetAnimation.animateTo(0f) }
    }

    private fun onDrag(change: PointerInputChange, amount: Float) {
        change.consume()

        interactiveHighlight.dragTo(change.position)

        // Drag distance is measured in tabs; right-to-left layouts invert the direction
        dragValue.value =
            (dragValue.value + amount / tabWidth * if (isLtr) 1f else -1f)
                .coerceIn(0f, (tabsCount - 1).toFloat())

        dampedDragAnimation.updateValue(dragValue.value)

        // snapTo suspends, so it is launched. This offset keeps the raw pixels and, unlike
        // dragValue, is never clamped.
        animationScope.launch {
            offsetAnimation.snapTo(offsetAnimation.value + amount)
        }
    }

    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragStart = ::onPress,
            onDragEnd = ::onRelease,
            onDragCancel = ::onCancel,
            onHorizontalDrag = ::onDrag,
        )
    }
}
