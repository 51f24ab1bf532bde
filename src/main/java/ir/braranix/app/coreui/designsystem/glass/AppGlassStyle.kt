/*
 * Defines one immutable glass look: blur, refraction, opacity, live-backdrop and border settings,
 * tagged with the design-system component that owns it, plus named presets for callers to pick.
 * Several presets are built with copy from another preset, so a change to Control or Overlay also
 * changes Track, dialog and topBar.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Public glass presets.
 */
data class AppGlassStyle(
    val blurRadius: Dp = 8.dp,
    val refractionHeight: Dp = 8.dp,
    val refractionAmount: Dp = 12.dp,
    val surfaceAlpha: Float = 0.64f,
    val liveBackdrop: Boolean = false,
    val balancedBlurRadius: Dp = 4.dp,
    val drawBorder: Boolean = true,
    /**
     * Design-system component that owns this style.
     */
    val component: AppGlassComponent = AppGlassComponent.SelectionControls
) {
    /**
     * Any field a preset does not pass keeps the constructor default. For example, Control keeps
     * 8.dp blur, 4.dp balanced blur, 8.dp and 12.dp refraction, a border and the SelectionControls
     * component.
     */
    companion object {
        val Control = AppGlassStyle(surfaceAlpha = 0.35f, liveBackdrop = true)
        /**
         * Control with refraction set to zero and no border, so Track shares the 0.35 alpha, live
         * backdrop and SelectionControls component.
         */
        val Track = Control.copy(refractionHeight = 0.dp, refractionAmount = 0.dp, drawBorder = false)
        val input = AppGlassStyle(surfaceAlpha = 0.72f, liveBackdrop = true, balancedBlurRadius = 6.dp, component = AppGlassComponent.Inputs)
        val Overlay = AppGlassStyle(blurRadius = 48.dp, refractionHeight = 0.dp, refractionAmount = 0.dp, surfaceAlpha = 0.88f, liveBackdrop = true, balancedBlurRadius = 48.dp, component = AppGlassComponent.BottomSheets)
        val dialog = Overlay.copy(surfaceAlpha = 0.64f, component = AppGlassComponent.Dialogs)
        val LoginCard = AppGlassStyle(blurRadius = 24.dp, refractionHeight = 0.dp, refractionAmount = 0.dp, surfaceAlpha = 0.72f, liveBackdrop = true, balancedBlurRadius = 24.dp, component = AppGlassComponent.LoginCards)
        val sidebar = AppGlassStyle(blurRadius = 24.dp, refractionHeight = 0.dp, refractionAmount = 0.dp, surfaceAlpha = 0.64f, liveBackdrop = true, balancedBlurRadius = 24.dp, component = AppGlassComponent.Sidebars)
        val bar = AppGlassStyle(blurRadius = 12.dp, refractionHeight = 16.dp, refractionAmount = 16.dp, surfaceAlpha = 0.60f, liveBackdrop = true, drawBorder = false, component = AppGlassComponent.BottomBar)
        /**
         * Starts from Overlay, so refraction stays at zero and the live backdrop stays on; only
         * blur, balanced blur, alpha, border and component change.
         */
        val topBar = Overlay.copy(blurRadius = 36.dp, surfaceAlpha = 0.72f, balancedBlurRadius = 12.dp, drawBorder = false, component = AppGlassComponent.TopBar)
        val floatingControl = AppGlassStyle(blurRadius = 12.dp, refractionHeight = 8.dp, refractionAmount = 12.dp, surfaceAlpha = 0.45f, liveBackdrop = true, balancedBlurRadius = 6.dp, component = AppGlassComponent.FloatingButtons)
    }
}
