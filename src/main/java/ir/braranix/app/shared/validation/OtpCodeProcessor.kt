/*
 * Converts OTP digits to ASCII and truncates to the code length; non-digits remain.
 */
package ir.braranix.app.shared.validation

class OtpCodeProcessor {
    fun process(raw: String): String {
        return OtpCodeFormat.normalize(raw).take(OtpCodeFormat.LENGTH)
    }
}
