/*
 * Keeps the deprecated BaseScreenContent entry point working by passing every argument unchanged
 * to ScreenContent. It adds no layout or behavior of its own, and the ReplaceWith expression lets
 * the IDE rewrite callers to ScreenContent directly.
 */
package ir.braranix.app.coreui.designsystem.scaffold

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
@Deprecated(
    message = "Use ScreenContent instead",
    replaceWith = ReplaceWith(
        expression = "ScreenContent(modifier = modifier, paddingValues = paddingValues, showSideRail = showSideRail, sideRail = sideRail, content = content)",
        imports = ["ir.braranix.app.coreui.designsystem.scaffold.ScreenContent"],
    ),
)
/**
 * paddingValues comes first here, so callers that pass it by position still compile. The call
 * below uses named arguments, so the differing parameter order cannot swap values.
 */
fun BaseScreenContent(
    paddingValues: PaddingValues = PaddingValues(),
    modifier: Modifier = Modifier,
    showSideRail: Boolean = false,
    sideRail: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    ScreenContent(
        modifier = modifier,
        paddingValues = paddingValues,
        showSideRail = showSideRail,
        sideRail = sideRail,
        content = content,
    )
}
