/*
 * Supplies glass settings to Compose through a composition local that defaults to
 * AppGlassConfig.settings, and gates glass use on those settings and on isLiquidGlassSupported().
 */
@file:JvmName("AppGlassSettingsKt")

package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

import com.kyant.backdrop.Backdrop

val LocalAppGlassSettings: ProvidableCompositionLocal<AppGlassSettings> =
    compositionLocalOf { AppGlassConfig.settings }

/**
 * A null component skips the settings check, so only platform support decides.
 */
@Composable
fun isAppGlassEnabled(component: AppGlassComponent?): Boolean =
    (component == null || LocalAppGlassSettings.current.isEnabled(component)) && isLiquidGlassSupported()

/**
 * Returns null whenever glass is off for this component, even if a backdrop was passed.
 */
@Composable
fun appGlassBackdrop(
    component: AppGlassComponent,
    backdrop: Backdrop?
): Backdrop? = backdrop.takeIf { isAppGlassEnabled(component) }
