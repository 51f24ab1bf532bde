/*
 * Renders a small summary card that shows a title, an emphasized value and a caption, tinted by a
 * caller-chosen accent color, and shows a shimmer placeholder instead while loading. The public
 * composable reads the window's compact flag once and passes it to the private placeholder, so
 * both choose from the same compact or regular branch. Each composable keeps its own table of
 * sizes, and in compact mode the placeholder's values differ from the card's (for example 18dp
 * versus 14dp corners).
 */
package ir.braranix.app.coreui.component.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.app.window.AppWindow
import ir.braranix.app.coreui.component.loading.UIShimmerBox
import ir.braranix.app.coreui.component.loading.UIShimmerVisibility
import ir.braranix.app.coreui.component.surface.AppSurface
import ir.braranix.app.coreui.designsystem.glass.appGlassBackground
import ir.braranix.app.coreui.designsystem.glass.appGlassBorderStroke

/**
 * When isLoading is true, the placeholder lambda is handed to UIShimmerVisibility in place of the
 * card body. When icon is null, the icon circle is left out entirely.
 */
@Composable
fun AppSummaryMiniCard(
    title: String,
    value: String,
    caption: String,
    accentColor: Color,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    icon: (@Composable () -> Unit)? = null,
) {
    // Every dimension below is a two-way choice on this flag. For example, contentPadding is 10dp
    // on a compact window and 18dp otherwise.
    val isCompact = AppWindow.current.isCompact
    val cardShape = if (isCompact) 14.dp else 24.dp
    val contentPadding = if (isCompact) 10.dp else 18.dp
    val verticalSpacing = if (isCompact) 8.dp else 14.dp
    val topBarWidth = if (isCompact) 32.dp else 52.dp
    val topBarHeight = if (isCompact) 5.dp else 8.dp
    val iconSize = if (isCompact) 28.dp else 42.dp
    val textSpacing = if (isCompact) 2.dp else 6.dp
    // The caller's modifier is passed to both the placeholder and the real surface, so any size or
    // placement the caller sets applies in either state.
    UIShimmerVisibility(
        isLoading,
        { AppSummaryMiniCardShimmer(modifier = modifier, isCompact = isCompact) },
    ) {
        // Both elevations are zero, so the card stands apart from its background only through the
        // 1dp outlineVariant border at 40% alpha and the tinted fill.
        AppSurface(
            modifier = modifier,
            shape = RoundedCornerShape(cardShape),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = appGlassBorderStroke(
                1.dp,
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
            ),
        ) {
            // The gradient runs from the accent color at 8% alpha at the top to fully transparent
            // at the bottom, across the full card width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .appGlassBackground(
                        brush = Brush.verticalGradient(
                            listOf(
                                accentColor.copy(alpha = 0.08f),
                                Color.Transparent,
                            )
                        )
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(contentPadding),
                    verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Corner radius 999dp is far more than half of either bar height (5dp or 8dp),
                    // so both ends of the accent bar come out fully round.
                    Box(
                        modifier = Modifier
                            .width(topBarWidth)
                            .height(topBarHeight)
                            .appGlassBackground(
                                color = accentColor.copy(alpha = 0.25f),
                                shape = RoundedCornerShape(999.dp)
                            )
                    )
                    // Arrangement.spacedBy only adds gaps between children that are present.
                    // Without an icon, the text column sits one verticalSpacing below the bar.
                    if (icon != null) {
                        // The outer circle is iconSize (28dp or 42dp) at 15% accent alpha. Inside
                        // it, a fixed 32dp circle at 10% alpha is centered, so the tint layers
                        // stack.
                        AppSurface(
                            modifier = Modifier.size(iconSize),
                            shape = CircleShape,
                            color = accentColor.copy(alpha = 0.15f),
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                // Inner tinted circle that holds the icon
                                AppSurface(
                                    modifier = Modifier.size(32.dp),
                                    shape = CircleShape,
                                    color = accentColor.copy(alpha = 0.1f),
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        // The icon lambda is drawn centered in the inner circle
                                        // and decides its own size.
                                        icon()
                                    }
                                }
                            }
                        }
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(textSpacing),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Every text line is limited to maxLines = 1, so long strings cannot make
                        // the card taller. The compact window switches to the smaller label style.
                        Text(
                            text = title,
                            style = if (isCompact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                        )
                        // The value is the only bold line and the only one in onSurface; title and
                        // caption both use onSurfaceVariant.
                        Text(
                            text = value,
                            style = if (isCompact) MaterialTheme.typography.titleMedium else MaterialTheme.typography.headlineSmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                        )
                        // The caption keeps bodySmall in both window modes; only the title and
                        // value styles depend on isCompact.
                        Text(
                            text = caption,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Mirrors the card's layout with grey blocks: a pill bar, a circle, and three text bars. The
 * circle is drawn whether or not the real card has an icon, because no icon information reaches
 * this function. It has no border, unlike the loaded card.
 */
@Composable
private fun AppSummaryMiniCardShimmer(modifier: Modifier = Modifier, isCompact: Boolean) {
    val cardShape = if (isCompact) 18.dp else 24.dp
    val contentPadding = if (isCompact) 14.dp else 18.dp
    val verticalSpacing = if (isCompact) 10.dp else 14.dp
    val topBarWidth = if (isCompact) 40.dp else 52.dp
    val topBarHeight = if (isCompact) 6.dp else 8.dp
    val iconSize = if (isCompact) 34.dp else 42.dp
    val textSpacing = if (isCompact) 6.dp else 8.dp
    // These fixed heights stand in for the three text lines. The widths below are fractions of the
    // column width, so the placeholder scales with the card.
    val titleHeight = if (isCompact) 14.dp else 16.dp
    val valueHeight = if (isCompact) 22.dp else 28.dp
    val captionHeight = if (isCompact) 12.dp else 14.dp

    AppSurface(
        modifier = modifier,
        shape = RoundedCornerShape(cardShape),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            UIShimmerBox(
                modifier = Modifier
                    .width(topBarWidth)
                    .height(topBarHeight),
                shape = RoundedCornerShape(999.dp),
            )
            UIShimmerBox(
                modifier = Modifier.size(iconSize),
                shape = CircleShape,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(textSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                // With a 200dp-wide column, fractions 0.45, 0.3 and 0.42 give bars of 90dp, 60dp
                // and 84dp.
                UIShimmerBox(
                    modifier = Modifier
                        .fillMaxWidth(0.45f)
                        .height(titleHeight),
                    shape = RoundedCornerShape(6.dp),
                )
                // The value bar is the tallest (28dp regular, 22dp compact), matching the larger
                // value text style.
                UIShimmerBox(
                    modifier = Modifier
                        .fillMaxWidth(0.3f)
                        .height(valueHeight),
                    shape = RoundedCornerShape(8.dp),
                )
                UIShimmerBox(
                    modifier = Modifier
                        .fillMaxWidth(0.42f)
                        .height(captionHeight),
                    shape = RoundedCornerShape(6.dp),
                )
            }
        }
    }
}
