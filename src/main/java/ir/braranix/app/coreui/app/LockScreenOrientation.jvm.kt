package ir.braranix.app.coreui.app

import androidx.compose.runtime.Composable

/**
 * The JVM target ignores the requested orientation, so calling this changes nothing.
 */
@Composable
fun LockScreenOrientation(orientation: ScreenOrientationLock) {
    // no-op on this platform
}
