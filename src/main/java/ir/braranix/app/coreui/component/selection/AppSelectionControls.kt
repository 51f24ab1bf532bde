/*
 * Provides Material 3 selection controls that pass their parameters straight through to Checkbox,
 * RadioButton and Switch. Only the radio button adds a glass surface: it reads the backdrop from
 * LocalAppGlassBackdrop and chains appGlass onto the caller's modifier, with a circle shape tinted
 * by the theme's surfaceContainer color. Null callbacks are forwarded unchanged to the Material
 * controls.
 */
package ir.braranix.app.coreui.component.selection

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass

/**
 * Material 3 [Checkbox] wrapper.
 */
@Composable
fun AppCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaults.colors(),
    interactionSource: MutableInteractionSource? = null,
) {
    // Every argument reaches Checkbox as given, so the caller's modifier and colors apply with no
    // glass layer added.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource,
    )
}

/**
 * Material 3 [RadioButton] wrapped in an [appGlass] surface.
 */
@Composable
fun AppRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
    interactionSource: MutableInteractionSource? = null,
) {
    // The backdrop comes from the composition local at this point in the tree, so the glass
    // follows whatever an enclosing provider supplies.
    val backdrop = LocalAppGlassBackdrop.current
    // appGlass is chained onto the caller's modifier rather than replacing it, so caller modifiers
    // stay in the chain ahead of the glass.
    RadioButton(
        selected = selected,
        onClick = onClick,
        modifier = modifier.appGlass(
            backdrop = backdrop,
            shape = CircleShape,
            tint = MaterialTheme.colorScheme.surfaceContainer,
        ),
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource,
    )
}

/**
 * Material 3 [Switch] wrapper, like [AppCheckbox] with no glass surface.
 */
@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.colors(),
    interactionSource: MutableInteractionSource? = null,
) {
    // Unlike AppRadioButton, no glass modifier is added here.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        interactionSource = interactionSource,
    )
}
