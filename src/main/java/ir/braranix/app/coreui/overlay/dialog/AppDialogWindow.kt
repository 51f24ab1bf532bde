package ir.braranix.app.coreui.overlay.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The window every app dialog opens in; [onDismissRequest] is a tap outside or a back press.
 */
@Composable
fun AppDialogWindow(
    onDismissRequest: () -> Unit = {},
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        content()
    }
}

/**
 * The card a dialog's content sits on: a Material [Surface] with the theme's large shape.
 */
@Composable
fun AppDialogSurface(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.large,
    color: Color = MaterialTheme.colorScheme.surface,
    tonalElevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        tonalElevation = tonalElevation,
        content = content,
    )
}

/**
 * Material alert dialog. [confirmButtonContentColor], when given, colours the confirm button's text.
 */
@Composable
fun AppAlertDialog(
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    dismissButton: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = AlertDialogDefaults.shape,
    containerColor: Color = AlertDialogDefaults.containerColor,
    titleContentColor: Color = AlertDialogDefaults.titleContentColor,
    textContentColor: Color = AlertDialogDefaults.textContentColor,
    confirmButtonContentColor: Color = Color.Unspecified,
) {
    val colorScheme = MaterialTheme.colorScheme
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            // Text buttons draw their label in the primary colour, so the colour is handed to them
            // as primary.
            if (confirmButtonContentColor.isSpecified) {
                MaterialTheme(colorScheme = colorScheme.copy(primary = confirmButtonContentColor)) {
                    confirmButton()
                }
            } else {
                confirmButton()
            }
        },
        modifier = modifier,
        dismissButton = dismissButton,
        icon = icon,
        title = title,
        text = text,
        shape = shape,
        containerColor = containerColor,
        titleContentColor = titleContentColor,
        textContentColor = textContentColor,
    )
}
