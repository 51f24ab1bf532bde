/*
 * Wraps each Material 3 button variant so that it draws over a glass backdrop when one is
 * available. Every wrapper follows the same steps. It picks a backdrop from the composition locals
 * and resolves it through appGlassBackdrop for the Buttons component. It then passes that result,
 * a tint taken from the caller's container colors and the caller's border to the liquidButtonGlass
 * modifier. When the resolved backdrop is non-null, the Material button's container colors become
 * transparent and its elevation and border are dropped, so the glass modifier alone paints the
 * surface. When it is null, the Material button keeps its colors and elevation, and the border is
 * passed on after asGlassBorder.
 */
package ir.braranix.app.coreui.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.kyant.shapes.Capsule
import ir.braranix.app.coreui.component.navigation.LocalTopBarNavigationIcon
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.asGlassBorder

/**
 * Filled button wrapper. The parameters mirror Material's Button, plus isInteractive, which is
 * passed only to liquidButtonGlass.
 */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = Capsule(),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    isInteractive: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Every wrapper in this file asks for the Buttons component, so all variants share one glass
    // setting.
    val appGlassComponent = AppGlassComponent.Buttons
    // The floating-control backdrop takes precedence, and the app-wide backdrop is read only when
    // it is null.
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    // A null result here means no glass is drawn, and the Material button falls back to its own
    // container, elevation and border.
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    // This flag drives the color, elevation and border choices passed to Button below.
    val isGlassActive = activeAppGlassBackdrop != null
    // A caller-supplied source is reused. Otherwise one is remembered so it persists across
    // recompositions. The same instance goes to both the modifier and Button, so the glass layer
    // and Material react to the same presses.
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Read from the caller's colors before they are made transparent below, so the glass still
    // receives the real container color. For example, enabled=false gives disabledContainerColor.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // The caller's border reaches liquidButtonGlass unchanged in both modes, but Button receives
    // it only when glass is off.
    Button(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive,
            border = border
        ),
        enabled = enabled,
        shape = shape,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        elevation = if (isGlassActive) null else elevation,
        border = if (isGlassActive) null else border?.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = internalInteractionSource,
        content = content
    )
}

/**
 * Tonal variant of AppButton, with the same glass logic. Only the default colors and elevation
 * come from the filled-tonal defaults.
 */
@Composable
fun AppFilledTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = Capsule(),
    colors: ButtonColors = ButtonDefaults.filledTonalButtonColors(),
    elevation: ButtonElevation? = ButtonDefaults.filledTonalButtonElevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    isInteractive: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Same backdrop resolution as AppButton, so a floating-control backdrop overrides the app-wide
    // one here too.
    val appGlassComponent = AppGlassComponent.Buttons
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Tint selection matches AppButton: enabled picks containerColor, disabled picks
    // disabledContainerColor.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // Elevation is nulled only while glass is active, so the tonal default elevation applies only
    // without a backdrop.
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive,
            border = border
        ),
        enabled = enabled,
        shape = shape,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        elevation = if (isGlassActive) null else elevation,
        border = if (isGlassActive) null else border?.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = internalInteractionSource,
        content = content
    )
}

/**
 * The default border is built from the enabled argument, so a disabled button gets the disabled
 * outline unless the caller passes its own. Elevation defaults to null, so neither mode shows one
 * unless it is supplied.
 */
@Composable
fun AppOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = Capsule(),
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = ButtonDefaults.outlinedButtonBorder(enabled),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    isInteractive: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Backdrop lookup is identical to the other wrappers.
    val appGlassComponent = AppGlassComponent.Buttons
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Outlined default colors are passed through unchanged. The tint sent to the glass is whatever
    // container color they define for the current enabled state.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // With glass active, the outline is handed only to liquidButtonGlass, and OutlinedButton
    // itself gets no border.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive,
            border = border
        ),
        enabled = enabled,
        shape = shape,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        elevation = if (isGlassActive) null else elevation,
        border = if (isGlassActive) null else border?.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = internalInteractionSource,
        content = content
    )
}

/**
 * Text button wrapper. Its default padding is TextButtonContentPadding, and it is the only wrapper
 * that sets isTextButton on the glass modifier.
 */
@Composable
fun AppTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = Capsule(),
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    interactionSource: MutableInteractionSource? = null,
    isInteractive: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Backdrop lookup is identical to the other wrappers.
    val appGlassComponent = AppGlassComponent.Buttons
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    // Same remembered-or-supplied interaction source as the other wrappers, under a different
    // local name.
    val actualInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // With default textButtonColors this is typically a fully transparent color, which feeds the
    // alpha check in the call below.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // isTextButton is true only when the tint has any visible alpha. A tint with alpha 0 gives
    // false, and one with alpha 0.4 gives true.
    TextButton(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = actualInteractionSource,
            isInteractive = isInteractive,
            isTextButton = containerToTint.alpha > 0f,
            border = border
        ),
        enabled = enabled,
        shape = shape,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        elevation = if (isGlassActive) null else elevation,
        border = if (isGlassActive) null else border?.asGlassBorder(),
        contentPadding = contentPadding,
        interactionSource = actualInteractionSource,
        content = content
    )
}

/**
 * Icon button wrapper. IconButton takes no elevation or border, so only the colors are switched
 * when glass is active, and no border is passed to the glass modifier.
 */
@Composable
fun AppIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = Capsule(),
    isInteractive: Boolean = true,
    content: @Composable () -> Unit
) {
    // Same Buttons component as the text-bearing wrappers.
    val appGlassComponent = AppGlassComponent.Buttons
    // Icons used as top bar navigation icons are not floating
    val isFloating = !LocalTopBarNavigationIcon.current
    // Important: do NOT override icon tint — keep the icon color from Material (ContentColor)
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    // Resolution is the same fallback chain as above, so an icon button placed inside a floating
    // control uses that control's backdrop.
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    // Shared by liquidButtonGlass and IconButton so press handling stays in step.
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // IconButtonColors exposes the same container and disabled-container pair, so the tint rule
    // matches the text buttons.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // floating is the only extra flag here. It is false when LocalTopBarNavigationIcon is set.
    IconButton(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive,
            floating = isFloating,
        ),
        enabled = enabled,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        interactionSource = internalInteractionSource,
        shape = shape,
        content = content
    )
}

/**
 * Toggle variant of AppIconButton. checked selects among three container colors, both for the
 * glass tint and for Material's own colors.
 */
@Composable
fun AppIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconToggleButtonColors = IconButtonDefaults.iconToggleButtonColors(),
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = Capsule(),
    isInteractive: Boolean = true,
    content: @Composable () -> Unit
) {
    // Backdrop lookup is identical to the other wrappers.
    val appGlassComponent = AppGlassComponent.Buttons
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Disabled takes precedence over checked. enabled=false with checked=true gives
    // disabledContainerColor, and enabled=true with checked=true gives checkedContainerColor.
    val containerToTint = if (!enabled) colors.disabledContainerColor else if (checked) colors.checkedContainerColor else colors.containerColor

    // All three container colors, including the checked one, become transparent under glass, so
    // toggling never shows a Material container over the backdrop.
    IconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive
        ),
        enabled = enabled,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent, checkedContainerColor = Color.Transparent) else colors,
        interactionSource = internalInteractionSource,
        shape = shape,
        content = content
    )
}

/**
 * Outlined icon button wrapper. The default border comes from the enabled argument, as in
 * AppOutlinedButton.
 */
@Composable
fun AppOutlinedIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = Capsule(),
    colors: IconButtonColors = IconButtonDefaults.outlinedIconButtonColors(),
    border: BorderStroke? = IconButtonDefaults.outlinedIconButtonBorder(enabled),
    interactionSource: MutableInteractionSource? = null,
    isInteractive: Boolean = true,
    content: @Composable () -> Unit
) {
    // Backdrop lookup is identical to the other wrappers.
    val appGlassComponent = AppGlassComponent.Buttons
    val localGlassBackdrop = LocalFloatingControlBackdrop.current ?: LocalAppGlassBackdrop.current
    val activeAppGlassBackdrop = appGlassBackdrop(appGlassComponent, localGlassBackdrop)
    val isGlassActive = activeAppGlassBackdrop != null
    val internalInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    // Tint follows the enabled state, as in the non-toggle icon button.
    val containerToTint = if (enabled) colors.containerColor else colors.disabledContainerColor

    // There is no elevation to drop. Under glass, the outline goes only to liquidButtonGlass, and
    // OutlinedIconButton draws none.
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.liquidButtonGlass(
            backdrop = activeAppGlassBackdrop,
            shape = shape,
            tint = containerToTint,
            enabled = enabled,
            interactionSource = internalInteractionSource,
            isInteractive = isInteractive,
            border = border
        ),
        enabled = enabled,
        shape = shape,
        colors = if (isGlassActive) colors.copy(containerColor = Color.Transparent, disabledContainerColor = Color.Transparent) else colors,
        border = if (isGlassActive) null else border?.asGlassBorder(),
        interactionSource = internalInteractionSource,
        content = content
    )
}
