/*
 * Three card composables built from one set of theme colours: a bordered plain card on AppSurface,
 * a glass card that picks its modifier chain by whether appGlassBackdrop returns a backdrop for
 * the Cards component, and a selectable option row whose fill, border width, border colour and
 * icon tint all switch on one selected flag. AppGlassSurface is the base that AppGameTile and
 * AppGlassListRow draw on, so a change to its glass style or its fallback reaches them too. None
 * of them holds state: selection and clicks stay with the caller.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.surface.AppSurface
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBorder
import ir.braranix.app.coreui.theme.AppColors

/**
 * A surface-coloured card that stacks its content in a padded column.
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier goes to the surface, so any size or outer padding it sets applies to
    // the bordered card as a whole.
    AppSurface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        color = AppColors.surface,
        contentColor = AppColors.text,
        border = BorderStroke(1.dp, AppColors.outline),
    ) {
        // The column gets a fresh Modifier, so the 20dp padding sits inside the 1dp outline rather
        // than around it.
        Column(modifier = Modifier.padding(20.dp), content = content)
    }
}

/**
 * A card drawn as glass over the app backdrop. Where glass is off or there is no backdrop, it is a
 * plain surface-coloured card with the glass border.
 */
@Composable
fun AppGlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    content: @Composable BoxScope.() -> Unit,
) {
    // The same component is given to both appGlassBackdrop and the glass style below, so both
    // calls see Cards.
    val component = AppGlassComponent.Cards
    // This result alone decides between the two modifier chains below, and it is read on each
    // composition, so a change in LocalAppGlassBackdrop can switch a card between glass and plain.
    val backdrop = appGlassBackdrop(component, LocalAppGlassBackdrop.current)
    Box(
        modifier = if (backdrop != null) {
            modifier.appGlass(
                backdrop = backdrop,
                shape = shape,
                tint = AppColors.surface,
                style = AppGlassStyle(liveBackdrop = true, component = component),
            )
        } else {
            // The background is drawn with the same shape the border follows, so the fill does not
            // spill past the rounded corners.
            modifier
                .background(AppColors.surface, shape)
                .appGlassBorder(1.dp, AppColors.outline, shape)
        },
        content = content,
    )
}

/**
 * One choice of several: an icon, a title and a description. The selected card is outlined in
 * the accent colour.
 */
@Composable
fun AppSelectableCard(
    title: String,
    description: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One shape serves the clip, the fill and the border, so the press ripple, the background and
    // the outline share the same corners.
    val shape = MaterialTheme.shapes.medium
    // This colour tints only the icon; the border colour is chosen separately below, although it
    // is also the accent when selected.
    val accentColor = if (selected) AppColors.accent else AppColors.textSecondary
    // Order matters: clip comes before clickable, so the ripple is cut to the shape, and padding
    // comes after clickable, so the 16dp margin takes taps too. For example, selected gives a
    // 1.5dp accent border on accentBg; unselected gives a 1dp outline on surface.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) AppColors.Chip.accentBg else AppColors.surface, shape)
            .appGlassBorder(if (selected) 1.5.dp else 1.dp, if (selected) AppColors.accent else AppColors.outline, shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the icon, and the title text
        // beside it is what gets read.
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = accentColor)
        // weight(1f) gives the text column the room left after the 24dp icon and the 12dp gap, so
        // long text wraps within the row instead of widening it.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = AppColors.text, style = MaterialTheme.typography.titleSmall)
            Text(description, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}
