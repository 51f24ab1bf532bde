/*
 * Lets overlays such as dialogs, sheets, menus and notifications draw glass over a capture of the
 * window behind them. AppWindowBackdropHost builds a layer backdrop when modal glass is enabled
 * and supported. It wraps that backdrop in an AppDialogBackdropSource and provides it through
 * LocalAppDialogBackdropSource to both the content and the overlays. Overlays then call
 * rememberPreparedOverlaySnapshot, which takes one snapshot from that source together with the
 * host's last recorded screen position.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import kotlin.math.absoluteValue

/**
 * Null means no capture is available, either outside a host or because capture is disabled or
 * unsupported.
 */
internal val LocalAppDialogBackdropSource = compositionLocalOf<AppDialogBackdropSource?> { null }

/**
 * Inverts the 2x2 basis made of xAxis and yAxis and folds the inverted origin - topLeft offset
 * into the translation. It returns null for near-singular or non-finite bases. Example: axes (2,0)
 * and (0,2), origin (10,10) and topLeft (0,0) give det 4, scale 0.5 and translation (5,5).
 */
internal fun screenToLocalMatrix(
    topLeft: Offset,
    xAxis: Offset,
    yAxis: Offset,
    origin: Offset,
): FloatArray? {
    val determinant = xAxis.x * yAxis.y - xAxis.y * yAxis.x
    if (!determinant.isFinite() || determinant.absoluteValue < 0.000_001f) return null
    // Indices follow Compose's column-major 4x4 layout: 0, 1, 4 and 5 form the 2x2 block, and 12
    // and 13 are the x and y translation.
    val values = Matrix().values
    values[0] = yAxis.y / determinant
    values[4] = -yAxis.x / determinant
    values[1] = -xAxis.y / determinant
    values[5] = xAxis.x / determinant
    val delta = origin - topLeft
    values[12] = values[0] * delta.x + values[4] * delta.y
    values[13] = values[1] * delta.x + values[5] * delta.y
    return values
}

@Composable
internal fun rememberPreparedOverlaySnapshot(captureEnabled: Boolean = true): PreparedOverlaySnapshot? {
    val source = LocalAppDialogBackdropSource.current.takeIf { captureEnabled }
    // With no source the result is immediately a bitmap-less snapshot; otherwise it stays null
    // until the effect captures. The remember keys reset it when the source or flag changes.
    var prepared by remember(source, captureEnabled) { mutableStateOf(if (source == null) PreparedOverlaySnapshot(null) else null) }
    LaunchedEffect(source, captureEnabled) {
        // The null check keeps the snapshot to a single capture per source and flag.
        if (captureEnabled && prepared == null) {
            val bitmap = source?.snapshot()
            prepared = PreparedOverlaySnapshot(bitmap, source?.screenPosition ?: Offset.Zero)
        }
    }
    return prepared
}

@Composable
internal fun rememberAppOverlaySnapshot(captureEnabled: Boolean = true): ImageBitmap? {
    return rememberPreparedOverlaySnapshot(captureEnabled)?.bitmap
}

@Composable
fun AppModalBackdropHost(
    enabled: Boolean,
    overlays: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Keyed on the color scheme so the draw lambda only changes when the theme colors do.
    val background = remember(colors) {
        { scope: DrawScope ->
            scope.drawAppGlassBackground(colors)
        }
    }
    AppWindowBackdropHost(
        enabled = enabled,
        modifier = Modifier.fillMaxSize(),
        background = background,
        overlays = overlays,
        content = content,
    )
}

@Composable
internal fun AppWindowBackdropHost(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    background: DrawScope.() -> Unit = {},
    overlays: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val supported = isLiquidGlassSupported()
    val glassSettings = LocalAppGlassSettings.current
    // Capture the window backdrop whenever modal glass is enabled for dialogs, bottom
    // sheets, menus, or notifications.
    val captureEnabled = enabled && listOf(
        AppGlassComponent.Dialogs,
        AppGlassComponent.BottomSheets,
        AppGlassComponent.Menus,
        AppGlassComponent.Notifications,
    ).any(glassSettings::isEnabled)
    val backdrop = if (captureEnabled && supported) {
        rememberLayerBackdrop {
            background()
            drawContent()
        }
    } else {
        null
    }
    // The source is recreated only when the backdrop instance changes.
    val source = remember(backdrop) { backdrop?.let(::AppDialogBackdropSource) }
    CompositionLocalProvider(LocalAppDialogBackdropSource provides source) {
        Box(
            modifier = modifier
                .onGloballyPositioned { coordinates ->
                    source?.screenPosition = coordinates.positionOnScreen()
                }
                .then(
                    if (source != null && source.captureRequests > 0) {
                        Modifier.layerBackdrop(source.layer)
                    } else {
                        Modifier
                    },
                ),
            propagateMinConstraints = true,
        ) {
            content()
        }
        // Overlays sit outside the captured Box but inside the provider, so they can read the
        // source without being recorded into it.
        overlays()
    }
}
