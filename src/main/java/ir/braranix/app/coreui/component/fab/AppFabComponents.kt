/*
 * Wraps the Material 3 floating action button and both extended variants so they render on a glass
 * backdrop when one is available. Each wrapper takes the floating-control backdrop, falling back
 * to the app-wide glass backdrop, and runs it through appGlassBackdrop for the FloatingButtons
 * component. A non-null result puts the button in glass mode: the modifier gains appGlass, and the
 * Material container color and elevation are neutralized. A null result passes every argument
 * through unchanged, giving the plain Material button.
 */
package ir.braranix.app.coreui.component.fab

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.kyant.shapes.Capsule
import com.kyant.shapes.RoundedRectangle

import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop

/**
 * Standard-size button whose default shape is a 16 dp rounded rectangle, unlike the capsule
 * default of the extended variants. The contentColor default is computed from containerColor, so
 * overriding only the container also changes the default content color.
 */
@Composable
fun AppFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedRectangle(16.dp),
    containerColor: Color = FloatingActionButtonDefaults.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit
) {
    // The floating-control local wins when it is provided, and the general app backdrop is used
    // otherwise. Both are read from the composition locals in scope at the call site on each
    // composition.
    val backdrop = appGlassBackdrop(
        component = AppGlassComponent.FloatingButtons,
        backdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    )
    // This one flag drives all three glass-mode branches, which keeps the modifier, container
    // color and elevation consistent. In glass mode the default, pressed, focused and hovered
    // elevations are all zero, so the caller's elevation argument has no effect.
    val hasBackdrop = backdrop != null
    // The Material button always receives a non-null source. When the caller supplies none, a new
    // one is remembered so that it persists across recompositions.
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // With glass, the glass layer draws the container, so the button itself stays transparent and flat.
    FloatingActionButton(
        onClick = onClick,
        modifier = if (hasBackdrop) {
            // appGlass is appended after the caller's modifier chain and gets the same shape as
            // the button, so the glass outline matches the button outline. containerColor becomes
            // the glass tint, so the caller's color still shows even though the container itself
            // is transparent.
            modifier.appGlass(
                backdrop = backdrop,
                shape = shape,
                tint = containerColor,
                style = AppGlassStyle.floatingControl
            )
        } else modifier,
        shape = shape,
        containerColor = if (hasBackdrop) Color.Transparent else containerColor,
        contentColor = contentColor,
        elevation = if (hasBackdrop) FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp) else elevation,
        interactionSource = actualInteractionSource,
        content = content
    )
}

/**
 * Slot-based extended variant: content is laid out in a RowScope, and the default shape is a
 * Capsule. Backdrop resolution and glass handling follow AppFloatingActionButton step for step.
 */
@Composable
fun AppExtendedFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = Capsule(),
    containerColor: Color = FloatingActionButtonDefaults.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit
) {
    val backdrop = appGlassBackdrop(
        component = AppGlassComponent.FloatingButtons,
        backdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    )
    val hasBackdrop = backdrop != null
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // With glass, the glass layer draws the container, so the button itself stays transparent and flat.
    ExtendedFloatingActionButton(
        onClick = onClick,
        modifier = if (hasBackdrop) {
            modifier.appGlass(
                backdrop = backdrop,
                shape = shape,
                tint = containerColor,
                style = AppGlassStyle.floatingControl
            )
        } else modifier,
        shape = shape,
        containerColor = if (hasBackdrop) Color.Transparent else containerColor,
        contentColor = contentColor,
        elevation = if (hasBackdrop) FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp) else elevation,
        interactionSource = actualInteractionSource,
        content = content
    )
}

/**
 * Text-and-icon extended variant. expanded is forwarded to Material, which collapses the text when
 * it is false, while the glass wrapping does not depend on it.
 */
@Composable
fun AppExtendedFloatingActionButton(
    text: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    expanded: Boolean = true,
    shape: Shape = Capsule(),
    containerColor: Color = FloatingActionButtonDefaults.containerColor,
    contentColor: Color = contentColorFor(containerColor),
    elevation: FloatingActionButtonElevation = FloatingActionButtonDefaults.elevation(),
    interactionSource: MutableInteractionSource? = null
) {
    val backdrop = appGlassBackdrop(
        component = AppGlassComponent.FloatingButtons,
        backdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    )
    val hasBackdrop = backdrop != null
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // With glass, the glass layer draws the container, so the button itself stays transparent and flat.
    ExtendedFloatingActionButton(
        text = text,
        icon = icon,
        onClick = onClick,
        modifier = if (hasBackdrop) {
            modifier.appGlass(
                backdrop = backdrop,
                shape = shape,
                tint = containerColor,
                style = AppGlassStyle.floatingControl
            )
        } else modifier,
        expanded = expanded,
        shape = shape,
        containerColor = if (hasBackdrop) Color.Transparent else containerColor,
        contentColor = contentColor,
        elevation = if (hasBackdrop) FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp) else elevation,
        interactionSource = actualInteractionSource
    )
}
