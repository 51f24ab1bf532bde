// Stand-in: a desktop receives no SMS, so a prepared session never gets a code and nothing is
// filled in; the code is typed by hand.
package ir.braranix.app.coreui.component.textfield.otp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the autofill session for the phone number a code was asked for.
 */
class SmsCodeAutofillController {
    private val _session = MutableStateFlow<SmsCodeAutofillSession?>(null)
    val session: StateFlow<SmsCodeAutofillSession?> = _session

    private var nextId = 0L

    suspend fun prepare(phoneNumber: String) {
        _session.value = SmsCodeAutofillSession(id = ++nextId, phoneNumber = phoneNumber)
    }

    fun cancel(phoneNumber: String) {
        if (_session.value?.phoneNumber == phoneNumber) _session.value = null
    }

    /** Hands out the code received for [phoneNumber] once, or null while none has come. */
    fun consume(phoneNumber: String): String? {
        val current = _session.value ?: return null
        if (current.phoneNumber != phoneNumber) return null
        val code = current.code ?: return null
        _session.value = current.copy(code = null)
        return code
    }
}
