package ir.braranix.app.coreui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ir.braranix.app.coreui.component.textfield.otp.OtpTextField
import ir.braranix.app.shared.validation.OtpCodeFormat

/**
 * A code of [length] digits, one cell a character, on [OtpTextField]; with [allowLetters] it keeps
 * letters too (room codes). Persian digits typed in are taken as ASCII digits.
 */
@Composable
fun AppOtpInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    length: Int = OtpCodeFormat.LENGTH,
    isError: Boolean = false,
    allowLetters: Boolean = false,
) {
    OtpTextField(
        code = value,
        onCodeChange = onValueChange,
        modifier = modifier,
        length = length,
        isError = isError,
        allowLetters = allowLetters,
    )
}
