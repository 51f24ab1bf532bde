/*
 * Lays out a chat screen whose content fills the box while an input is pinned to the bottom over
 * it. The content gets bottom padding from the input's measured height, which is fed back as state
 * after layout. When glass is enabled for inputs, the content layer is recorded into a layer
 * backdrop that the input reads through LocalAppInputBackdrop.
 */
package ir.braranix.app.coreui.component.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled

@Composable
fun AppChatInputLayout(
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    content: @Composable (PaddingValues) -> Unit,
    input: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val glassBackdrop = LocalAppGlassBackdrop.current
    // Glass needs both a backdrop from an ancestor and the Inputs toggle; otherwise layerBackdrop
    // stays null.
    val isGlassEnabled = glassBackdrop != null && isAppGlassEnabled(AppGlassComponent.Inputs)
    val layerBackdrop: LayerBackdrop? = if (isGlassEnabled) rememberLayerBackdrop() else null
    // Starts at 80.dp until the input's first measurement arrives, and resets if density changes.
    var inputHeight by remember(density) { mutableStateOf(80.dp) }
    // Tracks the measured height of the input so the content can be padded above it
    val onInputSizeChanged = remember(density) {
        { size: IntSize ->
            inputHeight = with(density) { size.height.toDp() }
            Unit
        }
    }

    Box(modifier = modifier) {
        // With glass on, this box and its background are recorded into layerBackdrop so the input
        // can draw them behind itself.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (layerBackdrop != null) Modifier.layerBackdrop(layerBackdrop) else Modifier)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // The 16.dp adds a gap above the input; an input measured at 64.dp gives 80.dp of
            // bottom padding.
            content(PaddingValues(top = topPadding, bottom = inputHeight + 16.dp))
        }
        // Size arrives in pixels and is turned into dp with the remembered density.
        Box(modifier = Modifier.align(Alignment.BottomCenter).onSizeChanged(onInputSizeChanged)) {
            // The input receives null here when glass is off.
            CompositionLocalProvider(LocalAppInputBackdrop provides layerBackdrop) {
                input()
            }
        }
    }
}
