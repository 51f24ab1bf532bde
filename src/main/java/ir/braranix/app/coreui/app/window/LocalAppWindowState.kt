/*
 * Holds the current AppWindowState; reading it with no provider above throws an error.
 */
package ir.braranix.app.coreui.app.window

import androidx.compose.runtime.staticCompositionLocalOf

val LocalAppWindowState =
    staticCompositionLocalOf<AppWindowState> {
        error("LocalAppWindowState was not provided")
    }
