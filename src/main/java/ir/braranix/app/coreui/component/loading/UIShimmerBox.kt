/*
 * Draws a standalone shimmer placeholder box, shimmering by default with 12 dp rounded corners.
 */
package ir.braranix.app.coreui.component.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Composable
fun UIShimmerBox(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    shape: Shape = RoundedCornerShape(12.dp),
) {
    // The 1 dp minimums keep the box from measuring to zero, which would leave nothing to draw.
    Box(
        modifier = modifier
            .sizeIn(minWidth = 1.dp, minHeight = 1.dp)
            .appShimmer(visible, shape)
    )
}
