/*
 * Renders app-styled snackbars in two forms: one built from Material3 SnackbarData and one that
 * takes caller-supplied composable slots. Both pick a backdrop from a fallback chain: the prepared
 * overlay snapshot first, then the floating-control backdrop, then the app glass backdrop. They
 * pass it through appGlassBackdrop. A non-null result switches to glass styling with no shadow. A
 * null result gives a plain surface with a 4.dp shadow and the caller's container color. Each form
 * lays out the app icon and the message in a weighted inner row, with any trailing controls after
 * it.
 */
package ir.braranix.app.coreui.component.notification

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.kyant.shapes.RoundedRectangle
import ir.braranix.app.coreui.component.surface.AppSurface
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBorderStroke
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.glass.rememberPreparedOverlaySnapshot
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.coreui.generated.resources.icon
import org.jetbrains.compose.resources.painterResource

/**
 * Both overloads share this style, which is built from positional arguments whose meaning follows
 * AppGlassStyle's parameter order. Each use passes it through copy with component set to
 * Notifications before handing it to appGlass.
 */
private val NotificationGlassStyle =
    AppGlassStyle(
        16.dp,
        0.dp,
        0.dp,
        0.12f,
        true,
        10.dp,
        true,
    )

/**
 * App-specific snackbar that shows the app icon next to the message, followed by
 * an optional action or dismiss button. The snackbar width is capped at 420.dp.
 */
@Composable
fun AppSnackbar(
    snackbarData: SnackbarData,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedRectangle(16.dp),
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    // The same component value drives the enabled check, the backdrop resolution and the glass
    // style below.
    val component = AppGlassComponent.Notifications
    // The snapshot is requested with the enabled flag for this component. Its backdrop is used
    // only when both the snapshot and its backdrop are non-null.
    val preparedSnapshot = rememberPreparedOverlaySnapshot(isAppGlassEnabled(component))
    // The Elvis chain takes the first non-null backdrop. All three can be null, so backdrop itself
    // may be null.
    val backdrop =
        preparedSnapshot?.backdrop
            ?: LocalFloatingControlBackdrop.current
            ?: LocalAppGlassBackdrop.current
    val glassBackdrop = appGlassBackdrop(component, backdrop)
    // Every glass-versus-plain choice below keys off this flag: the modifier branch, the shadow
    // elevation and the surface color.
    val isGlass = glassBackdrop != null
    // The tint is only read in the glass branch.
    val tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.15f)

    // The width cap comes first, then either the glass modifier or an empty Modifier. The shadow
    // is 0.dp in glass mode and 4.dp otherwise. clip = false keeps the shadow from clipping the
    // content.
    val containerModifier = modifier
        .widthIn(max = 420.dp)
        .then(
            if (isGlass) {
                Modifier.appGlass(
                    backdrop = glassBackdrop,
                    shape = shape,
                    tint = tint,
                    style = NotificationGlassStyle.copy(component = component),
                )
            } else {
                Modifier
            },
        )
        .shadow(if (isGlass) 0.dp else 4.dp, shape, clip = false)

    // In glass mode the fill is primaryContainer at 0.4 alpha, so the caller's containerColor only
    // applies to the plain surface. The border stroke is requested in both modes.
    AppSurface(
        modifier = containerModifier,
        shape = shape,
        color = if (isGlass) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f) else containerColor,
        contentColor = contentColor,
        border = appGlassBorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
        ),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) lets the message row take only the width it needs. It can
            // still shrink so a trailing button keeps its room instead of being pushed out.
            Row(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(Res.drawable.icon),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp).clip(RoundedRectangle(6.dp)),
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The message comes straight from the snackbar visuals and is drawn in
                // contentColor.
                Text(
                    text = snackbarData.visuals.message,
                    color = contentColor,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // The action takes precedence. If actionLabel is "Retry" and withDismissAction is
            // true, only the Retry button appears and the close icon is skipped.
            if (snackbarData.visuals.actionLabel != null) {
                Spacer(modifier = Modifier.width(12.dp))
                // The click lambda is remembered per snackbarData, so it is only rebuilt when a
                // different snackbar is shown.
                TextButton(
                    onClick = remember(snackbarData) { { snackbarData.performAction() } },
                    modifier = Modifier.height(28.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                ) {
                    Text(
                        text = snackbarData.visuals.actionLabel!!,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else if (snackbarData.visuals.withDismissAction) {
                Spacer(modifier = Modifier.width(8.dp))
                // The dismiss button is reached only when no action label exists and the visuals
                // ask for a dismiss action. Clicking it calls snackbarData.dismiss().
                IconButton(
                    onClick = remember(snackbarData) { { snackbarData.dismiss() } },
                    modifier = Modifier.size(24.dp),
                ) {
                    // The close icon uses contentColor at 0.7 alpha so it reads as secondary to
                    // the message.
                    Icon(
                        painter = painterResource(Res.drawable.fi_rr_cross_small),
                        contentDescription = "Dismiss",
                        modifier = Modifier.size(16.dp),
                        tint = contentColor.copy(alpha = 0.7f),
                    )
                }
            }
        }
    }
}

/**
 * Slot-based variant: the caller supplies the message content and optional action and dismiss
 * composables. Unlike the SnackbarData form, both trailing slots can appear together.
 */
@Composable
fun AppSnackbar(
    modifier: Modifier = Modifier,
    action: (@Composable () -> Unit)? = null,
    dismissAction: (@Composable () -> Unit)? = null,
    actionOnNewLine: Boolean = false,
    shape: Shape = RoundedRectangle(16.dp),
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    actionContentColor: Color = MaterialTheme.colorScheme.primary,
    dismissActionContentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    content: @Composable () -> Unit,
) {
    // The backdrop fallback chain and the glass decision repeat the SnackbarData overload step for
    // step.
    val component = AppGlassComponent.Notifications
    val preparedSnapshot = rememberPreparedOverlaySnapshot(isAppGlassEnabled(component))
    val backdrop =
        preparedSnapshot?.backdrop
            ?: LocalFloatingControlBackdrop.current
            ?: LocalAppGlassBackdrop.current
    val glassBackdrop = appGlassBackdrop(component, backdrop)
    val isGlass = glassBackdrop != null
    val tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.15f)

    val containerModifier = modifier
        .widthIn(max = 420.dp)
        .then(
            if (isGlass) {
                Modifier.appGlass(
                    backdrop = glassBackdrop,
                    shape = shape,
                    tint = tint,
                    style = NotificationGlassStyle.copy(component = component),
                )
            } else {
                Modifier
            },
        )
        .shadow(if (isGlass) 0.dp else 4.dp, shape, clip = false)

    // In glass mode this variant fills with Color.Transparent, while the other overload uses
    // translucent primaryContainer.
    AppSurface(
        modifier = containerModifier,
        shape = shape,
        color = if (isGlass) Color.Transparent else containerColor,
        contentColor = contentColor,
        border = appGlassBorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
        ),
    ) {
        // The vertical padding is 8.dp here versus 12.dp in the SnackbarData overload.
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(Res.drawable.icon),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp).clip(RoundedRectangle(6.dp)),
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The caller's content sits after the icon inside the weighted row, so a long slot
                // shrinks before the trailing actions do.
                content()
            }
            // When both slots are given, the action comes first after a 12.dp gap, then the
            // dismiss action after an 8.dp gap.
            if (action != null) {
                Spacer(modifier = Modifier.width(12.dp))
                action()
            }

            if (dismissAction != null) {
                Spacer(modifier = Modifier.width(8.dp))
                dismissAction()
            }
        }
    }
}
