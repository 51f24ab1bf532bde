/*
 * Decides whether typed one-time-code input is a complete code once Persian or Arabic digits
 * become ASCII.
 */
package ir.braranix.app.shared.validation

/** Shared OTP digit rules. */
object OtpCodeFormat {
    const val LENGTH = 5

    fun isComplete(rawDigits: String): Boolean {
        val normalized = normalizeDigitsToAscii(rawDigits)
        return normalized.length == LENGTH && normalized.all { it.isDigit() }
    }

    fun normalize(rawDigits: String): String = normalizeDigitsToAscii(rawDigits)
}
