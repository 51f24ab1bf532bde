/*
 * Holds one reusable composable lambda. It fills its parent with a Box whose background is painted
 * by drawAppGlassBackground using the current Material color scheme.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind

@Suppress("unused", "ktlint")
internal object ComposableSingletonsAppGlass {
  val `lambda$1488164302`: @Composable () -> Unit = @Composable {
    // The scheme is read during composition because the drawBehind block runs at draw time, where
    // MaterialTheme cannot be read.
    val colors: ColorScheme = MaterialTheme.colorScheme
    Box(
      modifier = Modifier.fillMaxSize().drawBehind {
        drawAppGlassBackground(colors = colors)
      },
    )
  }
}
