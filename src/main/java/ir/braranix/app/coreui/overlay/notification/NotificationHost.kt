/*
 * Shows the controller's notification state as a snackbar anchored to the top of the screen. The
 * host collects the controller's state. Whenever a visible message appears, it passes the title,
 * message, action and duration to a SnackbarHostState and waits for the snackbar to end. It then
 * calls the controller's dismiss, and if the action button was pressed, it runs the stored
 * callback. TitledSnackbar draws each entry and adds a bold title line above the message when a
 * title is set.
 */
package ir.braranix.app.coreui.overlay.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.notification.AppSnackbar

@Composable
fun NotificationHost(
    controller: NotificationController
){
    val state = controller.state.collectAsState().value
    val hostState = remember { SnackbarHostState() }
    // The effect restarts when any listed field changes, which cancels a snackbar still waiting in
    // the previous run; onAction is not a key, so a new callback alone does not show the snackbar
    // again.
    LaunchedEffect(
        state.isVisible
        , state.message
        , state.actionLabel
        , state.withDismissAction
        , state.duration
        , state.tag,state.title
    ) {
        if (state.isVisible && state.message != null) {
            // The callback is read before suspending, so the one invoked later belongs to the
            // message that was actually shown.
            val onAction = state.onAction
            val result = hostState.showSnackbar(
                visuals = TitledSnackbarVisuals(title = state.title, message = state.message, actionLabel = state.actionLabel, withDismissAction = state.withDismissAction, duration = state.duration)
            )
            // dismiss runs for both timeout or dismissal and action results, and always before the
            // callback.
            controller.dismiss()
            if (result == SnackbarResult.ActionPerformed) {
                onAction?.invoke()
            }
        }

    }

    // Only top and horizontal insets are applied, so the snackbar clears the status bar and
    // cutouts while bottom insets are ignored.
    Box(
        Modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
            )
            .padding(horizontal = 16.dp, vertical = 6.dp)
        , contentAlignment = Alignment.TopCenter){
        SnackbarHost(
            hostState = hostState,
            modifier = Modifier.widthIn(max = 420.dp),
            snackbar = { data ->
                TitledSnackbar(data)
            }
        )
    }

}

// Falls back to the plain snackbar when the visuals carry no title.
@Composable
private fun TitledSnackbar(data: SnackbarData) {
    // Visuals of any other type fail this cast and fall through to the plain snackbar.
    val visuals = data.visuals as? TitledSnackbarVisuals
    if (visuals?.title == null) {
        AppSnackbar(data)
        return
    }
    val actionLabel = visuals.actionLabel
    val actionComposable: (@Composable () -> Unit)? = if (actionLabel != null) {
        @Composable {
            // performAction makes the suspended showSnackbar return ActionPerformed, which leads
            // NotificationHost to invoke onAction.
            TextButton(
                onClick = { data.performAction() },
                content = {
                    Text(
                        actionLabel,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium
                    )
                })
        }
    } else {
        null
    }
    AppSnackbar(
        action = actionComposable,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The title is clipped to one line and the message to two, so long text ends in an
                // ellipsis instead of growing the snackbar.
                Text(text = visuals.title,
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontWeight = FontWeight.Bold)
                    ,overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                Text(text = visuals.message,
                    style = MaterialTheme.typography.bodyMedium
                    ,overflow = TextOverflow.Ellipsis,
                    maxLines = 2)
            }
        }
    )
}
