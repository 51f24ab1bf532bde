/*
 * Builds one full-width row on AppGlassSurface, with optional leading and trailing slots around a
 * weighted text column. The row becomes clickable only when onClick is non-null, so a row without
 * it gets no ripple and no click semantics. The title and the subtitle are each held to one line
 * with an ellipsis.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors

/**
 * A list row on a glass card: leading content, a title over an optional subtitle, and optional
 * trailing content. The whole row is clickable when [onClick] is given.
 */
@Composable
fun AppGlassListRow(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val shape = MaterialTheme.shapes.medium
    // fillMaxWidth and clip sit on the glass surface, so the clickable Row inside is clipped to
    // the same shape as the glass.
    AppGlassSurface(modifier = modifier.fillMaxWidth().clip(shape), shape = shape) {
        // clickable comes before padding, so the whole row answers a tap, including its 14dp and
        // 12dp inner margins.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leading?.invoke()
            // weight(1f) gives the text whatever is left after the leading and trailing slots, so
            // those keep their natural width and a long title is ellipsized instead.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null subtitle leaves only the title, so the row is shorter. An empty string
                // still adds a line of text.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            trailing?.invoke()
        }
    }
}
