/*
 * Makes the given content lay out in the requested direction, left-to-right or right-to-left,
 * whatever the surrounding default.
 */
package ir.braranix.app.coreui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun ProvideLayoutDirection(layoutDirection: LayoutDirection, content: @Composable () -> Unit) {
    // Only composables inside content see this direction.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection, content)
}
