/*
 * Gives composables a short way to read the AppWindowState provided higher up the tree.
 */
package ir.braranix.app.coreui.app.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AppWindow {
    val current: AppWindowState
        @Composable
        @ReadOnlyComposable
        get() = LocalAppWindowState.current
}
