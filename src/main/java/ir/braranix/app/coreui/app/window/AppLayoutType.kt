/*
 * Names the three layouts that ProvideAppWindowState picks from the window width.
 */
package ir.braranix.app.coreui.app.window

import androidx.compose.runtime.Immutable

@Immutable
enum class AppLayoutType {
    Compact,
    Medium,
    Expanded,
}
