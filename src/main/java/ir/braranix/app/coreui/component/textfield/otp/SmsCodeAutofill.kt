/*
 * Wraps one shared SmsCodeAutofillController for Compose screens. Prepare and cancel forward a
 * phone number to it, and the effect re-runs whenever the controller's session, the number or the
 * enabled flag changes, calling consume and passing any non-null code to the callback.
 */
package ir.braranix.app.coreui.component.textfield.otp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

internal val smsCodeAutofill = SmsCodeAutofillController()

internal suspend fun prepareSmsCodeAutofill(phoneNumber: String) {
    smsCodeAutofill.prepare(phoneNumber)
}

internal fun cancelSmsCodeAutofill(phoneNumber: String) {
    smsCodeAutofill.cancel(phoneNumber)
}

@Composable
internal fun SmsCodeAutofillEffect(
    phoneNumber: String,
    enabled: Boolean = true,
    onCodeReceived: (String) -> Unit,
) {
    val session by smsCodeAutofill.session.collectAsState()
    // Lets the running effect call the newest callback without restarting when only the lambda
    // changes.
    val currentOnCodeReceived by rememberUpdatedState(onCodeReceived)

    LaunchedEffect(session, phoneNumber, enabled) {
        if (!enabled) return@LaunchedEffect
        smsCodeAutofill.consume(phoneNumber)?.let(currentOnCodeReceived)
    }
}

internal fun extractSmsVerificationCode(message: String): String? {
    // Convert Persian and Arabic-Indic digits to ASCII digits.
    val normalized = message.map { char ->
        when (char) {
            in '۰'..'۹' -> '0' + (char - '۰')
            in '٠'..'٩' -> '0' + (char - '٠')
            else -> char
        }
    }.joinToString("")

    // The lookarounds reject six digits inside longer runs, so "code 123456, ref 9876543" gives
    // "123456". Two different six-digit codes give null.
    val code = Regex("(?<![0-9])\\d{6}(?![0-9])")
        .findAll(normalized)
        .map { it.value }
        .distinct()
        .singleOrNull()

    return code
}
