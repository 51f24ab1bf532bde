/*
 * Works in tab units: DampedDragAnimation holds a float clamped to 0..tabsCount-1, and the thumb's
 * x offset is that value times one tab's width in pixels. A LaunchedEffect hands the selection
 * reader and the animation to trackSelectedIndex. DragModifierHandler gets the same state plus the
 * tab width and the layout direction, and it serves as both the key and the handler of the tab
 * row's pointer input. Three layers stack in order: the glass capsule with the
 * InteractiveHighlight glow, the thumb, and the row of tabs on top.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastRoundToInt
import androidx.compose.ui.util.lerp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.shapes.Capsule
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassQuality
import ir.braranix.app.coreui.designsystem.glass.glassEffects
import ir.braranix.app.coreui.designsystem.glass.interaction.DampedDragAnimation
import ir.braranix.app.coreui.designsystem.glass.interaction.InteractiveHighlight

/**
 * The glass bottom bar: a capsule over [backdrop] with a thumb under the selected tab. A tab is
 * chosen by a tap, or by dragging the thumb sideways and letting go over it; a disabled tab is
 * never chosen.
 */
@Composable
fun LiquidBottomTabs(
    selectedTabIndex: () -> Int,
    onTabSelected: (Int) -> Unit,
    backdrop: Backdrop,
    tabsCount: Int,
    modifier: Modifier = Modifier,
    isItemEnabled: (Int) -> Boolean = { true },
    content: @Composable RowScope.() -> Unit,
) {
    // The springs of both animations are launched in this scope, so they are cancelled when the
    // bar leaves the composition.
    val scope = rememberCoroutineScope()
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // The remembered handler and effect keep these State holders, not the lambdas themselves, so
    // new lambdas passed on recomposition reach them without rebuilding either one.
    val selectedIndex = rememberUpdatedState(selectedTabIndex)
    val tabEnabled = rememberUpdatedState(isItemEnabled)
    val onSelected = rememberUpdatedState(onTabSelected)
    // dragValue and offsetAnimation are only handed to DragModifierHandler; nothing else in this
    // composable reads them.
    val dragValue = remember { mutableFloatStateOf(0f) }
    val offsetAnimation = remember { Animatable(0f) }
    // Keyed on tabsCount, so a new tab count builds an animation with a new range. The start value
    // is clamped: a selection of 5 with 4 tabs starts at 3. tabsCount must be at least 1, because
    // with 0 coerceIn(0, -1) throws.
    val dampedDragAnimation = remember(scope, tabsCount) {
        DampedDragAnimation(
            animationScope = scope,
            initialValue = selectedTabIndex().coerceIn(0, tabsCount - 1).toFloat(),
            valueRange = 0f..(tabsCount - 1).toFloat(),
        )
    }
    val colors = MaterialTheme.colorScheme
    // The highlight takes its colour at construction, so it is rebuilt when onSurface changes, for
    // example on a theme switch.
    val highlight = remember(scope, colors.onSurface) { InteractiveHighlight(scope, colors.onSurface) }
    val quality = LocalAppGlassQuality.current

    // This effect restarts when tabsCount changes. That change also replaces dampedDragAnimation,
    // so the effect works on the animation in use.
    LaunchedEffect(tabsCount, dampedDragAnimation) {
        trackSelectedIndex(tabsCount, selectedIndex, dampedDragAnimation)
    }

    BoxWithConstraints(modifier = modifier.height(64.dp)) {
        // A 360dp bar with 4 tabs gives 90dp per tab. The pixel width multiplies the animation
        // value, so a value of 2 puts the thumb 180dp from the start edge.
        val tabWidthDp = maxWidth / tabsCount
        val tabWidth = with(LocalDensity.current) { tabWidthDp.toPx() }
        // The handler receives tabWidth and isLtr as plain values, so it is rebuilt whenever the
        // width or the direction changes.
        val dragHandler = remember(tabsCount, tabWidth, isLtr, dampedDragAnimation, highlight) {
            DragModifierHandler(
                tabsCount = tabsCount,
                dampedDragAnimation = dampedDragAnimation,
                interactiveHighlight = highlight,
                selectedIndex = selectedIndex,
                dragValue = dragValue,
                animationScope = scope,
                tabEnabled = tabEnabled,
                onSelected = onSelected,
                offsetAnimation = offsetAnimation,
                tabWidth = tabWidth,
                isLtr = isLtr,
            )
        }
        // This layer is drawn first, under the thumb and the tabs. highlight.modifier comes after
        // drawBackdrop, so the glow is drawn over the glass; it appears only once the highlight is
        // pressed.
        Box(
            Modifier
                .fillMaxSize()
                .drawBackdrop(
                    backdrop = backdrop,
                    shape = { Capsule() },
                    effects = { glassEffects(quality, blurRadius = 12.dp, refractionHeight = 16.dp, refractionAmount = 16.dp) },
                    onDrawSurface = { drawRect(colors.surfaceContainer.copy(alpha = 0.6f)) },
                )
                .then(highlight.modifier),
        )
        // The thumb: offset mirrors itself in a right-to-left layout, so tab 0 is under the first
        // tab either way.
        Box(
            Modifier
                .width(tabWidthDp)
                .fillMaxHeight()
                .padding(4.dp)
                .offset { IntOffset((dampedDragAnimation.value * tabWidth).fastRoundToInt(), 0) }
                .graphicsLayer {
                    // pressProgress 0 gives scale 1 and 1 gives 1.1, so a held thumb grows by 10%.
                    // The press spring has a damping of 0.6, so the scale can briefly pass 1.1.
                    // The scaling happens in the graphics layer, so the layout does not move.
                    val scale = lerp(1f, 1.1f, dampedDragAnimation.pressProgress)
                    scaleX = scale
                    scaleY = scale
                }
                .background(colors.primary.copy(alpha = 0.18f), Capsule()),
        )
        // The row sits on top, so both its tab clickables and the drag handler receive the
        // touches. It fills the bar, so each weighted tab gets the same tabWidthDp the thumb uses.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(dragHandler, dragHandler),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * One tab of [LiquidBottomTabs]: its icon and label stacked in an equal share of the bar.
 */
@Composable
fun RowScope.LiquidBottomTab(
    onClick: () -> Unit,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // weight(1f) makes each tab's share equal to tabWidthDp. The click is off for the selected
    // tab, so tapping it again does nothing, and a null indication draws no ripple on the tab.
    Column(
        modifier = modifier
            .weight(1f)
            .fillMaxHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled && !selected,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
