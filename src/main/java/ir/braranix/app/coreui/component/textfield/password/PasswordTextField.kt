/*
 * Wraps UITextField as a password input whose masking depends on one local boolean. The trailing
 * icon button flips that boolean, and each recomposition picks both the visual transformation and
 * the icon from it. The caller owns the text and error state and must pass each new value back
 * through onValueChange.
 */
package ir.braranix.app.coreui.component.textfield.password

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import ir.braranix.app.coreui.component.button.AppIconButton
import ir.braranix.app.coreui.component.image.UIIcon
import ir.braranix.app.coreui.component.textfield.UITextField
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_eye
import ir.braranix.app.coreui.generated.resources.fi_rr_eye_crossed

/**
 * UI shared password component with:
 * - show / hide toggle
 * - icon (fi-rr-eye ↔ fi-rr-eye-crossed)
 * - error slot
 * - same styling and features as UITextField
 */
@Composable
fun PasswordTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: String? = null,
    hasBackground: Boolean = true,
) {
    // Starts masked. rememberSaveable keeps the choice across configuration changes, and each call
    // site holds its own flag.
    var visible by rememberSaveable { mutableStateOf(false) }

    // No keyboardActions are passed here, so what the Done key does is left to UITextField.
    UITextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        title = title,
        placeholder = placeholder,
        enabled = enabled,
        isError = isError,
        errorText = errorText,
        hasBackground = hasBackground,
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
        visualTransformation =
            if (visible) {
                // Shows the raw text while visible is true.
                VisualTransformation.None
            } else {
                // Masks every character while visible is false; a new instance is created on each
                // such recomposition.
                PasswordVisualTransformation()
            },
        trailingContent = {
            AppIconButton(
                onClick = { visible = !visible },
                content = {
                    UIIcon(
                        drawable =
                            if (visible) {
                                // The icon shows what the next tap will do: visible=false gives
                                // masked text and the eye icon, and one tap gives plain text and
                                // the crossed eye.
                                Res.drawable.fi_rr_eye_crossed
                            } else {
                                // Plain eye while the text is hidden.
                                Res.drawable.fi_rr_eye
                            },
                    )
                },
            )
        },
    )
}
