/*
 * Chooses what a screen shows: a full-size loading view, a centered error view, or the given
 * content.
 */
package ir.braranix.app.coreui.screen.base

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppLoadingView
import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEvent

@Composable
fun <EVENT : UiEvent> ScreenStateRenderer(
    isLoading: Boolean,
    error: ErrorState<EVENT>?,
    onRetry: (EVENT) -> Unit,
    content: @Composable () -> Unit,
) {
    // Loading is checked first, so an error set while loading stays hidden until isLoading turns
    // false.
    when {
        isLoading -> AppLoadingView(modifier = Modifier.fillMaxSize())
        // The error view gets a retry callback only when the error carries a retry event, which it
        // then passes to onRetry.
        error != null -> AppErrorView(
            message = error.message,
            onRetry = error.retryEvent?.let { event -> { onRetry(event) } },
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center),
        )
        else -> content()
    }
}
