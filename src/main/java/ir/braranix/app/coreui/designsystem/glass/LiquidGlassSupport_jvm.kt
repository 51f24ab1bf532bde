/*
 * Combines only the library's render-effect and runtime-shader checks, with no API-level or
 * hardware-acceleration test.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.Composable
import com.kyant.backdrop.isRenderEffectSupported
import com.kyant.backdrop.isRuntimeShaderSupported

@Composable
fun isLiquidGlassSupported(): Boolean = isRenderEffectSupported() && isRuntimeShaderSupported()
