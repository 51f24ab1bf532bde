/*
 * Shows the one-time code entry step of the auth flow as a Compose screen whose view model Koin
 * builds from the phone number and the initial resend delay. Typed input, retries, resend taps and
 * codes pulled from incoming SMS all become contract events sent through onEventSent. The view
 * model owns the state that the screen renders.
 */
package ir.braranix.app.features.auth.presentation.screen.otp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppInlineError
import ir.braranix.app.coreui.component.AppOtpInput
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.platform.SmsOtpAutoFill
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class OtpEntryScreen(
    val phone: String,
    val resendAvailableInSeconds: Int,
) : BaseScreen<OtpEntryContract.State, OtpEntryContract.Event, OtpEntryContract.Effect, OtpEntryScreenViewModel>(),
    KoinComponent {
    /**
     * Keeps the lazy delegate out of the screen's serialized form, so only the two constructor
     * values are written.
     */
    @delegate:Transient
    override val handler: OtpEntryScreenHandler by inject()

    @Composable
    override fun viewModel(): OtpEntryScreenViewModel {
        // Keyed on this, so one parameters lambda is created per screen instance. Koin reads
        // phone, then seconds, so the order must match its definition.
        val params = remember(this) { { parametersOf(phone, resendAvailableInSeconds) } }
        // The model is scoped to the screen, so recompositions reuse the same instance and its
        // state.
        return koinScreenModel(parameters = params)
    }

    @Composable
    override fun Content(
        state: OtpEntryContract.State,
        controllers: ScreenControllers,
    ) {
        // Takes the first five-digit run in an SMS: "code 123456" yields "12345". Messages without
        // such a run send no event.
        SmsOtpAutoFill { message ->
            val code = OTP_CODE_REGEX.find(message)?.value
            if (code != null) onEventSent(OtpEntryContract.Event.CodeChanged(code))
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            AppCard(modifier = Modifier.fillMaxWidth()) {
                Text("کد رو وارد کن", color = AppColors.text, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "کد ۵ رقمی برای شماره\u200cی ${state.phone} فرستادیم",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 4.dp, bottom = 20.dp),
                )
                // The field is controlled, so typed digits appear only after the view model echoes
                // them back in state.code.
                AppOtpInput(
                    value = state.code,
                    onValueChange = { onEventSent(OtpEntryContract.Event.CodeChanged(it)) },
                    modifier = Modifier.fillMaxWidth(),
                )
                if (state.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.padding(top = 16.dp))
                }
                // The retry callback receives an event and forwards it unchanged.
                state.formError?.let { err ->
                    AppInlineError(error = err, onRetry = { e -> onEventSent(e) })
                }
                // Label and enabled state read the same countdown. At 30 the button shows the
                // countdown and is disabled; at 0 or below it is enabled.
                AppTextActionButton(
                    text = if (state.resendAvailableInSeconds > 0) {
                        "ارسال دوباره تا ${state.resendAvailableInSeconds} ثانیه دیگه"
                    } else {
                        "ارسال دوباره\u200cی کد"
                    },
                    modifier = Modifier.padding(top = 12.dp),
                    enabled = state.resendAvailableInSeconds <= 0,
                    onClick = { onEventSent(OtpEntryContract.Event.Resend) },
                )
            }
        }
    }

    /**
     * The regex is compiled once here instead of on each SMS or recomposition.
     */
    private companion object {
        // Five digits in Latin, Persian or Arabic-Indic numerals.
        private val OTP_CODE_REGEX = Regex("[0-9۰-۹٠-٩]{5}")
    }
}
