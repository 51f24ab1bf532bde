/*
 * Wraps AppNavigationRail, passing the modifier straight through so callers size and place the
 * rail themselves.
 */
package ir.braranix.app.coreui.designsystem.scaffold.navigationrail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ir.braranix.app.coreui.component.navigation.AppNavigationRail

@Composable
fun ScreenNavigationRail(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    AppNavigationRail(modifier) {
        // Passes the rail's ColumnScope receiver so the content lays out as column children.
        content.invoke(this)
    }
}
