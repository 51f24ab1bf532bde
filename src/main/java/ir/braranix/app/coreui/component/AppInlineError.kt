/*
 * Shows an error message in the theme's error colour below other content, and offers a text action
 * only when the error carries a retry event, passing that event back through onRetry.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.screen.contract.ErrorState
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.theme.AppColors

@Composable
fun <E : UiEvent> AppInlineError(error: ErrorState<E>, onRetry: (E) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(top = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(error.message, color = AppColors.error, style = MaterialTheme.typography.bodySmall)
        // Copying retryEvent into a local lets the null check smart-cast it, so onRetry always
        // receives a non-null event; with no event, no button appears.
        val retry = error.retryEvent
        if (retry != null) {
            AppTextActionButton("تلاش دوباره") { onRetry(retry) }
        }
    }
}
