/*
 * Draws a screen's floating action button from a FabContent value, either as an icon-only button
 * or as an extended button with text.
 */
package ir.braranix.app.coreui.designsystem.scaffold.fab

import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.component.fab.AppExtendedFloatingActionButton
import ir.braranix.app.coreui.component.fab.AppFloatingActionButton

@Composable
fun ScreenFab(
    content: FabContent,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The default container color is read once so that contentColorFor can derive the matching
    // icon color for the simple button.
    val containerColor = FloatingActionButtonDefaults.containerColor

    when (content) {
        is FabContent.Simple -> {
            AppFloatingActionButton(
                onClick = onClick,
                modifier = modifier,
                containerColor = containerColor,
                contentColor = contentColorFor(containerColor),
                content = { content.icon() }
            )
        }
        is FabContent.Extended -> {
            // This branch leaves colors to AppExtendedFloatingActionButton, and a null icon makes
            // the icon lambda draw nothing.
            AppExtendedFloatingActionButton(
                text = content.text,
                icon = { content.icon?.invoke() },
                onClick = onClick,
                modifier = modifier
            )
        }
    }
}
