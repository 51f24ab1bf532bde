package ir.braranix.app.platform

import androidx.compose.runtime.Composable

/**
 * onSmsReceived is never called on this platform, so input stays manual.
 */
@Composable
fun SmsOtpAutoFill(onSmsReceived: (String) -> Unit) {
    // No SMS access on this platform; nothing to do.
}
