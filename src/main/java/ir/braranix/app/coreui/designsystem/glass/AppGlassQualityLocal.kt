@file:JvmName("AppGlassQualityKt")

package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Glass quality provided to the composition; defaults to [AppGlassQuality.Balanced].
 */
val LocalAppGlassQuality: ProvidableCompositionLocal<AppGlassQuality> = staticCompositionLocalOf { AppGlassQuality.Balanced }
