/*
 * Holds a session's id, phone number and code, which defaults to null.
 */
package ir.braranix.app.coreui.component.textfield.otp

data class SmsCodeAutofillSession(
    val id: Long,
    val phoneNumber: String,
    val code: String? = null,
)
