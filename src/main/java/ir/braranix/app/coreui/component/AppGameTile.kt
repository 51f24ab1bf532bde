/*
 * Draws one game tile on AppGlassSurface: a cover box whose height follows its width through
 * aspectRatio, then three lines of text. The cover shows the drawable cropped to fill, or the
 * given initial in the accent colour on a surfaceVariant fill. status supplies both the label text
 * and its colour, so the tile needs nothing else to show a state. A tap anywhere on the tile calls
 * onClick.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * A game on the home grid: its cover (or, without one, the first letter of its name), its name,
 * a subtitle and a status label in the status colour. The cover keeps [aspectRatio] (width over
 * height).
 */
@Composable
fun AppGameTile(
    title: String,
    subtitle: String,
    coverResource: DrawableResource?,
    coverInitial: Char,
    status: AppGameTileStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    aspectRatio: Float = 0.85f,
) {
    // The shape is read once, so the clip of the clickable area and the glass surface's own
    // outline match.
    val shape = MaterialTheme.shapes.medium
    // The caller's modifier comes first, so its size applies outside the clip, and clip comes
    // before clickable, so the press ripple stays inside the rounded corners.
    AppGlassSurface(modifier = modifier.clip(shape).clickable(onClick = onClick), shape = shape) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The height is derived from the width. With the default 0.85, a cover 170px wide is
            // 200px tall (170 / 0.85). The width is the tile's width minus 20dp of column padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(aspectRatio)
                    .clip(MaterialTheme.shapes.small)
                    .background(AppColors.surfaceVariant),
                contentAlignment = Alignment.Center,
            ) {
                if (coverResource != null) {
                    // Crop fills the box at the set ratio and cuts away what does not fit, so
                    // covers of other shapes leave no empty bands.
                    Image(
                        painter = painterResource(coverResource),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // coverInitial is shown as given; the tile does not take it from title.
                    Text(
                        text = coverInitial.toString(),
                        color = AppColors.accent,
                        style = MaterialTheme.typography.displaySmall,
                    )
                }
            }
            // The title stops at one line with an ellipsis. The subtitle below is also limited to
            // one line, but it has no ellipsis, so the default overflow cuts it off at the edge.
            Text(
                text = title,
                color = AppColors.text,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
            // The status label has no line limit, so a long label wraps and makes this tile taller
            // than its neighbours in the grid.
            Text(
                text = status.label,
                color = status.color,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
