/*
 * Defines the app's shared button composables, which take their colours from AppColors and, where
 * rounded, their corners from MaterialTheme.shapes.large. AppPrimaryButton is built by hand from a
 * gradient Box rather than a Material button, so it handles its own dimmed state and loading
 * spinner. The outlined, secondary and text buttons wrap Material3 buttons and only restyle them.
 * The two AppIconPillButton overloads share one circular box layout and differ only in whether a
 * drawable resource or an ImageVector is drawn inside.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors

/** Accent gradient used as the background of an active [AppPrimaryButton]. */
val AppAccentGradient: Brush = Brush.horizontalGradient(listOf(AppColors.accentSoft, AppColors.accent))

/**
 * Filled call-to-action button with a fixed 54.dp height; its width comes only from the caller's
 * modifier, because the inner row just wraps its content.
 */
@Composable
fun AppPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    // Loading counts as non-interactive, so enabled = true with loading = true still blocks clicks
    // and shows the dimmed background.
    val interactive = enabled && !loading
    val brush = if (interactive) {
        AppAccentGradient
    } else {
        // Both stops are the same half-transparent accent, so this gradient paints a flat dimmed
        // colour while brush keeps a single Brush type for background.
        Brush.horizontalGradient(
            listOf(
                AppColors.accent.copy(alpha = 0.5f),
                AppColors.accent.copy(alpha = 0.5f),
            ),
        )
    }
    // The background is painted inside the large shape, but nothing here clips the clickable area
    // to that shape.
    androidx.compose.foundation.layout.Box(
        modifier = modifier
            .height(54.dp)
            .background(brush = brush, shape = MaterialTheme.shapes.large)
            .clickable(enabled = interactive, onClick = onClick),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
        // The spinner replaces the label rather than sitting beside it, so the height stays 54.dp
        // while the content width changes during loading.
        if (loading) {
            // Spinner and label both use the background colour so they stand out against the
            // accent fill.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = AppColors.background,
            )
        } else {
            Text(
                text = text,
                color = AppColors.background,
                fontWeight = FontWeight.Bold,
            )
        }
        }
    }
}

/**
 * Plain Material outlined button at 48.dp, shorter than the 54.dp primary and secondary buttons;
 * it keeps Material's default colours and border and has no enabled parameter.
 */
@Composable
fun AppOutlinedButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = MaterialTheme.shapes.large,
    ) {
        Text(text = text)
    }
}

/**
 * Secondary, outlined pill button with a thin outline border and
 * semi-bold label.
 */
@Composable
fun AppSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Material applies disabledContentColor when enabled is false, but the BorderStroke is fixed,
    // so the outline looks the same in both states. Only horizontal padding is given, which leaves
    // the vertical padding at zero, so the 54.dp height alone sets the vertical size.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(54.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = AppColors.text,
            disabledContentColor = AppColors.textSecondary.copy(alpha = 0.5f),
        ),
        border = androidx.compose.foundation.BorderStroke(
            1.dp,
            AppColors.outline,
        ),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(
            horizontal = 24.dp,
        ),
    ) {
        Text(
            text = text,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Quiet text-only action button; the label is dimmed when disabled.
 */
@Composable
fun AppTextActionButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    ) {
        // An explicit Text colour overrides the content colour TextButton would supply, so the
        // dimming for the disabled state has to be chosen here.
        Text(
            text = text,
            color = if (enabled) AppColors.textSecondary else AppColors.textSecondary.copy(alpha = 0.5f),
        )
    }
}

/**
 * Circular icon button. When [filled], it renders a translucent surface
 * circle with a thin outline behind the icon. The tint defaults to
 * [AppColors.text].
 */
@Composable
fun AppIconPillButton(
    icon: org.jetbrains.compose.resources.DrawableResource,
    modifier: Modifier = Modifier,
    size: androidx.compose.ui.unit.Dp = 40.dp,
    filled: Boolean = true,
    tint: androidx.compose.ui.graphics.Color = AppColors.text,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // size sets both width and height, and the icon is drawn at 45% of it: the default 40.dp gives
    // an 18.dp icon.
    androidx.compose.foundation.layout.Box(
        modifier = modifier
            .size(size)
            .then(
                if (filled) {
                    // The filled look is a 60%-opaque surface circle with a 1.dp outline; the
                    // border comes after the background, so it is drawn over the fill.
                    Modifier
                        .background(
                            color = AppColors.surface.copy(alpha = 0.6f),
                            shape = CircleShape,
                        )
                        .border(1.dp, AppColors.outline, CircleShape)
                } else {
                    // When unfilled, only the icon is visible, but the whole size-by-size square
                    // is still clickable.
                    Modifier
                },
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AppIcon(
            drawable = icon,
            modifier = Modifier.size(size * 0.45f),
            tint = tint,
        )
    }
}

/**
 * Same circular icon button as above, for [ImageVector] icons; here the
 * [contentDescription] is passed on to the icon.
 */
@Composable
fun AppIconPillButton(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    filled: Boolean = true,
    tint: Color = AppColors.text,
    contentDescription: String? = null,
    onClick: () -> Unit,
) {
    // Same layout as the drawable overload: a fixed square box, an optional circular fill, and
    // clicks across the full size.
    Box(
        modifier = modifier
            .size(size)
            .then(
                if (filled) {
                    Modifier
                        .background(
                            color = AppColors.surface.copy(alpha = 0.6f),
                            shape = CircleShape,
                        )
                        .border(1.dp, AppColors.outline, CircleShape)
                } else {
                    Modifier
                },
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(size * 0.45f),
            tint = tint,
        )
    }
}
