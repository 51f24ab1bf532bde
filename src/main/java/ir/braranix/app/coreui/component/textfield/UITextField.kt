/*
 * A single-line OutlinedTextField in a column, with an optional label above and an error line
 * below, shaped and coloured by UITextFieldDefaults. The caller owns the text: value comes in and
 * each edit goes out through onValueChange. Keyboard options, the visual transformation and the
 * trailing content pass through unchanged. hasBackground only decides whether appInputGlass is
 * added behind the field.
 */
package ir.braranix.app.coreui.component.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.input.appInputGlass

/**
 * An outlined text field with an optional [title] above it and [errorText] below it. With
 * [hasBackground] the field sits on the input glass.
 */
@Composable
fun UITextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: String? = null,
    hasBackground: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The shape is read once and given to both the glass modifier and the field, so the glass
    // behind it matches the outline's corners.
    val shape = UITextFieldDefaults.shape
    // The caller's modifier sizes the column, and the field below fills the column's width.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // With a null title there is no label line, so the 6dp spacing does not appear above the
        // field.
        title?.let {
            Text(text = it, style = MaterialTheme.typography.labelLarge)
        }
        // singleLine is fixed at true, so the field scrolls sideways instead of growing. A null
        // placeholder passes a null slot, so no placeholder is drawn.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (hasBackground) Modifier.appInputGlass(shape = shape, color = Color.Transparent) else Modifier),
            enabled = enabled,
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = UITextFieldDefaults.colors(),
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            placeholder = placeholder?.let { { Text(it) } },
            trailingIcon = trailingContent,
        )
        // The message needs both flags: isError alone only colours the field, and errorText alone
        // shows nothing.
        if (isError && errorText != null) {
            Text(
                text = errorText,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
