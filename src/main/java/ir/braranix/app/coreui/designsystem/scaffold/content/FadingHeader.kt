package ir.braranix.app.coreui.designsystem.scaffold.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.math.abs
import kotlin.math.min

/**
 * A header that fades out as the content scrolls (alpha follows the scroll offset relative to
 * the header height) and slides up by the same offset.
 */
@Composable
fun FadingHeader(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
  // Stays 0 until the first layout reports a size.
  var headerHeightPx by remember { mutableFloatStateOf(0f) }
  val onSizeChanged = remember { { size: IntSize -> headerHeightPx = size.height.toFloat() } }
  // Keyed on scrollBehavior so a new behavior gets a fresh block. Offsets are read inside the
  // layer block, so scrolling redraws the layer without recomposing.
  val graphicsLayerFade = remember<GraphicsLayerScope.() -> Unit>(scrollBehavior) {
        {
            val contentOffset = scrollBehavior?.state?.contentOffset ?: 0f

            // Fully visible until the header has been measured.
            alpha =
                if (headerHeightPx <= 0f) 1f
                else (1f - abs(contentOffset) / headerHeightPx).coerceIn(0f, 1f)
            // Only negative offsets move the header. With offset -60 and height 120, alpha is 0.5
            // and translationY is -60.
            translationY = min(0f, contentOffset)
        }
  }
  Column(
      modifier =
          modifier
              .onSizeChanged(onSizeChanged)
              .graphicsLayer(graphicsLayerFade),
      content = content,
  )
}
