/*
 * Wraps the Material 3 OutlinedTextField in an input styled from AppColors and the theme's medium
 * shape. The ltr flag drives three linked choices: the text alignment and direction, the visual
 * transformation, and how the placeholder is rendered, so typed text and hint look alike. The
 * caller owns the state, passing value in and receiving each edit through onValueChange.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import ir.braranix.app.coreui.theme.AppColors

/**
 * The default modifier fills the width, but passing any modifier replaces it, so a caller who
 * wants full width must add fillMaxWidth again.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    placeholder: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    ltr: Boolean = false,
) {
    val shape = MaterialTheme.shapes.medium
    // LTR input is laid out left-to-right but kept right-aligned in the RTL layout
    val textStyle = MaterialTheme.typography.bodyLarge.merge(
        if (ltr) {
            // Merging changes only the alignment and direction and keeps the rest of bodyLarge.
            TextStyle(
                textAlign = TextAlign.Right,
                textDirection = TextDirection.Ltr,
            )
        } else {
            // Merging TextStyle.Default leaves bodyLarge unchanged for normal input.
            TextStyle.Default
        },
    )
    // Only the disabled container is overridden, at surface with 60% alpha; other disabled and
    // error colors keep the library defaults.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = AppColors.text,
        unfocusedTextColor = AppColors.text,
        focusedBorderColor = AppColors.accent,
        unfocusedBorderColor = AppColors.outline,
        focusedContainerColor = AppColors.surface,
        unfocusedContainerColor = AppColors.surface,
        disabledContainerColor = AppColors.surface.copy(alpha = 0.6f),
        cursorColor = AppColors.accent,
    )
    // A VisualTransformation changes only what is drawn, so value and onValueChange still carry
    // the raw text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        isError = isError,
        singleLine = singleLine,
        textStyle = textStyle,
        shape = shape,
        colors = colors,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = if (ltr) PersianDigitsTransformation else VisualTransformation.None,
        placeholder = placeholder?.let { hint ->
            {
                // Built only when placeholder is non-null. The visual transformation does not
                // reach the placeholder slot, so toPersianDigits is applied here, and reusing
                // textStyle aligns the hint like the input.
                Text(
                    text = if (ltr) hint.toPersianDigits() else hint,
                    color = AppColors.textSecondary.copy(alpha = 0.6f),
                    style = textStyle,
                )
            }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
    )
}
