/*
 * A modal bottom sheet where the user types or pastes a room code and submits it to join a room.
 * The view model owns all state (code, error, submitting flag, shake counter, dialog flags) and
 * gets every user action as a JoinByCodeContract event, so this composable only renders that
 * state. One-off effects and common effects from the view model are collected here and passed to
 * the handler along with the navigation, dialog, sheet and notification controllers. Two dialogs
 * are drawn outside the sheet, each shown only while its state field is set.
 */
package ir.braranix.app.features.rooms.presentation.screen.joinByCode

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppOtpInput
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.component.AppUpdateDialog
import ir.braranix.app.coreui.navigation.local.LocalNavigationController
import ir.braranix.app.coreui.navigation.local.LocalNavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.LocalBottomSheetController
import ir.braranix.app.coreui.overlay.dialog.LocalDialogController
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.base.rememberScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.platform.AppInfo
import org.koin.compose.currentKoinScope
import org.koin.compose.getKoin

@Composable
fun JoinByCodeSheet(
    onDismiss: () -> Unit,
) {
    val koin = getKoin()
    // The view model comes from Koin's root scope and is remembered without keys, so every
    // recomposition reuses the same instance.
    val scopeViewModel = remember { koin.scopeRegistry.rootScope.get<JoinByCodeScreenViewModel>() }
    val viewModel = scopeViewModel
    val scope = currentKoinScope()
    // The handler comes from the current Koin scope and is fetched again only when that scope
    // object changes.
    val handler = remember(scope) { scope.get<JoinByCodeScreenHandler>() }
    val navController = LocalNavigationController.current
    val dialogController = LocalDialogController.current
    val bottomSheetController = LocalBottomSheetController.current
    val notificationController = LocalNotificationController.current
    val navStateReader = LocalNavigationStateReader.current
    // These controllers are bundled once so both effect collectors below can hand the same set to
    // the handler.
    val controllers = rememberScreenControllers(navController, dialogController, bottomSheetController, notificationController, navStateReader)
    val uiState by viewModel.state.collectAsState()

    // skipPartiallyExpanded opens the sheet fully, with no half-height state in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The paste button reads this clipboard and strips spaces and dashes before sending
    // OnCodeChanged. It does not cut the text to CODE_LENGTH here, so any length limit rests with
    // the view model or the input.
    val clipboard = LocalClipboardManager.current

    // Soft shake animation — driven by shakeTrigger changes from VM
    val shakeOffset = remember { Animatable(0f) }
    // Keyed on viewModel, this collector starts once and is cancelled when the sheet leaves
    // composition. It restarts only if a different view model instance appears.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { effect ->
            handler.handleEffects(effect, viewModel, controllers)
        }
    }
    // Common effects get their own coroutine, so a slow handler for one stream never blocks the
    // other.
    LaunchedEffect(viewModel) {
        viewModel.commonEffect.collect { effect ->
            handler.handleCommonEffect(effect, controllers)
        }
    }

    // Each new shakeTrigger value restarts this effect, and a change mid-shake cancels the running
    // animation and starts again from the current offset. The zero check keeps the sheet from
    // shaking on first composition.
    LaunchedEffect(uiState.shakeTrigger) {
        if (uiState.shakeTrigger == 0) return@LaunchedEffect
        // Three swings to +10 and then to -10 pixels at 50 ms each, plus the return to 0, make
        // seven animations, about 350 ms in total.
        repeat(3) {
            shakeOffset.animateTo(10f, animationSpec = tween(50))
            shakeOffset.animateTo(-10f, animationSpec = tween(50))
        }
        shakeOffset.animateTo(0f, animationSpec = tween(50))
    }

    // Dismissing the sheet calls onDismiss directly, so the view model gets no event for it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.surface,
    ) {
        // verticalScroll keeps the button reachable on short screens, and navigationBarsPadding
        // keeps the content above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Header
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "ورود با کد",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleLarge,
                )
                Text(
                    text = "کد ۶ حرفی اتاق را وارد کن",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // OTP input with soft shake on error
            AppOtpInput(
                value = uiState.code,
                onValueChange = { viewModel.handleEvents(JoinByCodeContract.Event.OnCodeChanged(it)) },
                modifier = Modifier.graphicsLayer { translationX = shakeOffset.value },
                length = CODE_LENGTH,
                isError = uiState.isError,
                allowLetters = true,
            )

            // Inline error, or a hint when there is none
            if (uiState.isError) {
                // The error message takes the hint's place, so only one line of text ever sits
                // below the input.
                Text(
                    text = uiState.errorMessage,
                    color = AppColors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                Text(
                    text = "کد را از دوستت بگیر، که اتاق ساخته",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Paste-from-clipboard helper
            AppTextActionButton(
                text = "چسباندن کد",
                onClick = {
                    val clipboardText = clipboard.getText()?.text.orEmpty()
                    // Strip spaces and dashes from the pasted text.
                    val sanitized = clipboardText.replace(" ", "").replace("-", "")
                    viewModel.handleEvents(JoinByCodeContract.Event.OnCodeChanged(sanitized))
                },
            )

            // Submit
            val canSubmit = uiState.code.length == CODE_LENGTH && !uiState.isSubmitting
            // canSubmit is true only when the code has exactly CODE_LENGTH characters and no
            // submission is in progress. A 5-character code, or a tap while isSubmitting is true,
            // leaves the button disabled, which blocks double submits.
            AppPrimaryButton(
                text = "ورود به اتاق",
                onClick = { viewModel.handleEvents(JoinByCodeContract.Event.OnSubmit) },
                enabled = canSubmit,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // Update-required dialog
    if (uiState.showUpdateRequiredDialog) {
        // The dialog shows the installed version from AppInfo next to fixed text for the game name
        // and the required version.
        val versionName = AppInfo.versionName
        AppUpdateDialog(
            gameName = "این بازی",
            requiredVersion = "جدیدتر",
            currentVersion = versionName,
            onUpdateClick = { viewModel.handleEvents(JoinByCodeContract.Event.OnUpdateAppClicked) },
            onDismiss = { viewModel.handleEvents(JoinByCodeContract.Event.OnUpdateRequiredDialogDismiss) },
        )
    }

    // Already-in-room confirmation dialog
    uiState.alreadyInRoomDialogRoomId?.let {
        // The dialog is shown while alreadyInRoomDialogRoomId is non-null, but the id is not
        // passed on. The confirm button, the dismiss button and a tap outside send three different
        // events, so the view model can tell the leave-and-retry button apart from simply closing
        // the dialog.
        AppConfirmDialog(
            title = "شما از قبل در یک اتاق هستید",
            message = "می‌خوای برگردی به اتاقی که داخلش هستی؟",
            confirmText = "برگرد به اتاقت",
            dismissText = "نه، از اتاق قبلی خارج شو و وارد شو",
            onConfirm = { viewModel.handleEvents(JoinByCodeContract.Event.OnAlreadyInRoomDialogConfirm) },
            onDismiss = { viewModel.handleEvents(JoinByCodeContract.Event.OnAlreadyInRoomLeaveAndRetry) },
            onDismissRequest = { viewModel.handleEvents(JoinByCodeContract.Event.OnAlreadyInRoomDialogDismiss) },
        )
    }
}
