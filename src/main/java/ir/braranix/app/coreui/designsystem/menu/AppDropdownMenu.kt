/*
 * Wraps the Material 3 dropdown and exposed dropdown menus. When menu glass is enabled and a
 * backdrop is available, the appGlass modifier draws the menu surface over a prepared overlay
 * snapshot instead of a solid container. Both functions follow the same order: request a snapshot
 * while expanded, turn it into a backdrop, choose the glass or plain surface, then open the menu.
 * Content inside the menu always sees a null floating-control backdrop. It also gets either a
 * layer backdrop exported by the glass surface or a plain surface backdrop in the container color.
 */
package ir.braranix.app.coreui.designsystem.menu

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.shapes.RoundedRectangle

import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppGlassStyle
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.ProvideAppSurfaceBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlass
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.glass.rememberPreparedOverlaySnapshot

/**
 * Dropdown menu that uses the shared menu overlay surface.
 */
@Composable
fun AppDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    scrollState: ScrollState = rememberScrollState(),
    properties: PopupProperties = PopupProperties(focusable = true),
    shape: Shape = RoundedRectangle(12.dp),
    containerColor: Color = MenuDefaults.containerColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Capture is requested only while the menu is expanded and glass is enabled for Menus, so a
    // collapsed menu asks for no snapshot.
    val overlaySnapshot = rememberPreparedOverlaySnapshot(
        captureEnabled = expanded && isAppGlassEnabled(AppGlassComponent.Menus),
    )
    // A null result here, for example when the snapshot has no backdrop, selects the plain path
    // below, which uses the opaque container color.
    val appBackdrop = appGlassBackdrop(
        component = AppGlassComponent.Menus,
        backdrop = overlaySnapshot?.backdrop,
    )
    val useAppGlass = appBackdrop != null
    // This layer backdrop exists only on the glass path. It is handed to appGlass as
    // exportedBackdrop and later provided to content, so nested components can sample the menu's
    // own surface.
    val surfaceBackdrop = if (useAppGlass) rememberLayerBackdrop() else null
    val surfaceModifier = if (!useAppGlass) {
        Modifier
    } else {
        // The shared dialog style is reused with its component switched to Menus, and
        // containerColor becomes the glass tint. That is why the menu container below is made
        // transparent on this path.
        Modifier.appGlass(
            backdrop = appBackdrop,
            shape = shape,
            tint = containerColor,
            style = AppGlassStyle.dialog.copy(component = AppGlassComponent.Menus),
            exportedBackdrop = surfaceBackdrop,
        )
    }
    // The menu stays hidden until the overlay snapshot is prepared.
    DropdownMenu(
        expanded = expanded && overlaySnapshot != null,
        onDismissRequest = onDismissRequest,
        modifier = modifier.then(surfaceModifier),
        offset = offset,
        scrollState = scrollState,
        properties = properties,
        shape = shape,
        containerColor = if (useAppGlass) Color.Transparent else containerColor,
    ) {
        // Content inside the menu reads null for the floating-control backdrop rather than any
        // value provided by callers outside the menu.
        CompositionLocalProvider(LocalFloatingControlBackdrop provides null) {
            if (surfaceBackdrop == null) {
                // On the plain path, nested components get a surface backdrop in the same
                // container color the menu itself is filled with.
                ProvideAppSurfaceBackdrop(
                    color = containerColor,
                ) {
                    content()
                }
            } else {
                // On the glass path, nested components get the layer backdrop that the glass
                // surface exports.
                CompositionLocalProvider(
                    LocalAppGlassBackdrop provides surfaceBackdrop,
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Exposed dropdown menu that uses the shared menu overlay surface.
 */
@Composable
fun ExposedDropdownMenuBoxScope.AppExposedDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    shape: Shape = RoundedRectangle(12.dp),
    containerColor: Color = MenuDefaults.containerColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This follows the same steps as AppDropdownMenu, but anchors to the enclosing
    // ExposedDropdownMenuBoxScope. Because it passes matchAnchorWidth = false, the menu is not
    // forced to the anchor field's width.
    val overlaySnapshot = rememberPreparedOverlaySnapshot(
        captureEnabled = expanded && isAppGlassEnabled(AppGlassComponent.Menus),
    )
    val appBackdrop = appGlassBackdrop(
        component = AppGlassComponent.Menus,
        backdrop = overlaySnapshot?.backdrop,
    )
    // Only a non-null backdrop enables glass, so a disabled component or a missing snapshot both
    // fall back to the plain surface.
    val useAppGlass = appBackdrop != null
    val surfaceBackdrop = if (useAppGlass) rememberLayerBackdrop() else null
    val surfaceModifier = if (!useAppGlass) {
        Modifier
    } else {
        // This matches AppDropdownMenu's glass modifier. The transparent container passed below
        // lets this modifier alone draw the surface.
        Modifier.appGlass(
            backdrop = appBackdrop,
            shape = shape,
            tint = containerColor,
            style = AppGlassStyle.dialog.copy(component = AppGlassComponent.Menus),
            exportedBackdrop = surfaceBackdrop,
        )
    }
    // The menu stays hidden until the overlay snapshot is prepared.
    ExposedDropdownMenu(
        expanded = expanded && overlaySnapshot != null,
        onDismissRequest = onDismissRequest,
        modifier = modifier.then(surfaceModifier),
        scrollState = scrollState,
        matchAnchorWidth = false,
        shape = shape,
        containerColor = if (useAppGlass) Color.Transparent else containerColor,
    ) {
        CompositionLocalProvider(LocalFloatingControlBackdrop provides null) {
            if (surfaceBackdrop == null) {
                // On the plain path, content gets a surface backdrop in containerColor.
                ProvideAppSurfaceBackdrop(
                    color = containerColor,
                ) {
                    content()
                }
            } else {
                // On the glass path, content gets the exported layer backdrop in place of the
                // surface color.
                CompositionLocalProvider(
                    LocalAppGlassBackdrop provides surfaceBackdrop,
                ) {
                    content()
                }
            }
        }
    }
}
