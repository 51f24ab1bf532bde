/*
 * True only when the API level is at least 33 and all three capability flags are true.
 */
package ir.braranix.app.coreui.designsystem.glass

fun supportsAndroidLiquidGlass(
    apiLevel: Int,
    hardwareAccelerated: Boolean,
    renderEffectsSupported: Boolean,
    runtimeShadersSupported: Boolean,
): Boolean = apiLevel >= 33 && // Android 13
    hardwareAccelerated &&
    renderEffectsSupported &&
    runtimeShadersSupported
