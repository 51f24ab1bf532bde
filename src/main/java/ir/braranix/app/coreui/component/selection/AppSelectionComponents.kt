/*
 * Wraps the Material 3 SegmentedButton for both multi-choice and single-choice rows, adding a
 * liquid-glass layer through liquidButtonGlass. The glass draws on a backdrop resolved from
 * composition locals under the SelectionControls component. The two overloads share the same body
 * and differ only in their selection parameters: checked with onCheckedChange, or selected with
 * onClick. Each overload passes one interaction source to both the glass modifier and the button,
 * so both react to the same press and hover events.
 */
package ir.braranix.app.coreui.component.selection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MultiChoiceSegmentedButtonRowScope
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonColors
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

import ir.braranix.app.coreui.component.button.liquidButtonGlass
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.asGlassBorder

/**
 * Multi-choice variant: the caller holds the checked state, and onCheckedChange receives the
 * requested new value. The default border colour is taken from the colors parameter, so custom
 * colors also change the default border.
 */
@Composable
fun MultiChoiceSegmentedButtonRowScope.AppSegmentedButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SegmentedButtonColors = SegmentedButtonDefaults.colors(),
    border: BorderStroke = SegmentedButtonDefaults.borderStroke(
        when {
            // Branch order matters because the disabled cases come first. For example,
            // enabled=false and checked=true gives disabledActiveBorderColor; if the checked
            // branch came first, it would give activeBorderColor instead.
            !enabled && checked -> colors.disabledActiveBorderColor
            !enabled -> colors.disabledInactiveBorderColor
            // This branch is reached only when the button is enabled: checked=true gives
            // activeBorderColor, and anything else falls through to inactiveBorderColor.
            checked -> colors.activeBorderColor
            else -> colors.inactiveBorderColor
        }
    ),
    contentPadding: PaddingValues = SegmentedButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    icon: @Composable () -> Unit = { SegmentedButtonDefaults.Icon(active = checked) },
    label: @Composable () -> Unit,
) {
    // Prefer the floating-control backdrop, falling back to the app-wide glass backdrop.
    val glassBackdrop = appGlassBackdrop(
        component = AppGlassComponent.SelectionControls,
        backdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    )
    // When the caller passes null, remember keeps one source across recompositions. Without it, a
    // new source on each recomposition would lose the in-progress press state that the glass
    // modifier and the button share.
    val safeInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // The border, whether the default or the caller's, always goes through asGlassBorder.
    SegmentedButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        shape = shape,
        modifier = modifier.liquidButtonGlass(
            backdrop = glassBackdrop,
            shape = shape,
            tint = Color.Transparent,
            enabled = enabled,
            interactionSource = safeInteractionSource,
            component = AppGlassComponent.SelectionControls,
        ),
        enabled = enabled,
        colors = colors,
        border = border.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = safeInteractionSource,
        icon = icon,
        label = label,
    )
}

/**
 * Single-choice variant: onClick takes no argument, so the caller decides which button in the row
 * becomes selected.
 */
@Composable
fun SingleChoiceSegmentedButtonRowScope.AppSegmentedButton(
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SegmentedButtonColors = SegmentedButtonDefaults.colors(),
    border: BorderStroke = SegmentedButtonDefaults.borderStroke(
        when {
            // Uses the same precedence as the multi-choice border, so a disabled, selected button
            // gets disabledActiveBorderColor rather than activeBorderColor.
            !enabled && selected -> colors.disabledActiveBorderColor
            !enabled -> colors.disabledInactiveBorderColor
            selected -> colors.activeBorderColor
            else -> colors.inactiveBorderColor
        }
    ),
    contentPadding: PaddingValues = SegmentedButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    icon: @Composable () -> Unit = { SegmentedButtonDefaults.Icon(active = selected) },
    label: @Composable () -> Unit,
) {
    // Prefer the floating-control backdrop, falling back to the app-wide glass backdrop.
    val glassBackdrop = appGlassBackdrop(
        component = AppGlassComponent.SelectionControls,
        backdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    )
    // Either the caller's source or the remembered fallback is used for both the glass modifier
    // and the button, keeping their interaction states in step.
    val safeInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // The glass modifier is chained after the caller's modifier and is given a transparent tint.
    // The enabled flag goes to both the modifier and the button.
    SegmentedButton(
        selected = selected,
        onClick = onClick,
        shape = shape,
        modifier = modifier.liquidButtonGlass(
            backdrop = glassBackdrop,
            shape = shape,
            tint = Color.Transparent,
            enabled = enabled,
            interactionSource = safeInteractionSource,
            component = AppGlassComponent.SelectionControls,
        ),
        enabled = enabled,
        colors = colors,
        border = border.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = safeInteractionSource,
        icon = icon,
        label = label,
    )
}
