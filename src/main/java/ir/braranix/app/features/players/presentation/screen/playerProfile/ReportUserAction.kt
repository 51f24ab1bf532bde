package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.material3.SnackbarHostState

import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.safety.ReportReason

/**
 * Reports the player and shows either the error or a thank-you message in a snackbar.
 */
internal suspend fun PlayerProfileScreen.reportUser(
    reportUser: ReportUserUseCase,
    snackbarHostState: SnackbarHostState,
    category: ReportReason,
    text: String,
) {
    // A null failure message means the report succeeded. The text is passed as given, even when
    // empty, and nothing is retried.
    val err = reportUser.execute(playerId, category, text).failureMessage()
    snackbarHostState.showSnackbar(err ?: "گزارش ثبت شد. ممنون!")
}
