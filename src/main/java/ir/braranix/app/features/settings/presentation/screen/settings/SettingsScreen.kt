/*
 * Renders the settings screen as a scrollable column of cards. Which rows appear depends on
 * whether the session is signed in, on the current app-update status and on the subscription data
 * in the screen state. Screen state comes from the Koin-provided view model through BaseScreen,
 * while session state, update status and sound/vibration preferences are read straight from
 * injected objects inside Content. Taps either send SettingsContract events through onEventSent,
 * push another screen on the navigator, or call the update manager and feedback prefs directly.
 * The logout and about dialogs are drawn only while their state flags are set.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppInfoDialog
import ir.braranix.app.coreui.component.AppInlineError
import ir.braranix.app.coreui.component.AppSettingsRow
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.component.selection.AppSwitch
import ir.braranix.app.coreui.designsystem.scaffold.LocalScreenBottomOverlayInset
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_circle
import ir.braranix.app.coreui.generated.resources.fi_rr_mobile
import ir.braranix.app.coreui.generated.resources.fi_rr_pencil
import ir.braranix.app.coreui.generated.resources.fi_rr_refresh
import ir.braranix.app.coreui.generated.resources.fi_rr_shield_check
import ir.braranix.app.coreui.generated.resources.fi_rr_sign_out_alt
import ir.braranix.app.coreui.generated.resources.fi_rr_user
import ir.braranix.app.coreui.haptics.GameFeedbackSettings
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.appupdate.AppUpdateManager
import ir.braranix.app.features.appupdate.AppUpdateStatus
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.friends.presentation.screen.friends.FriendsScreen
import ir.braranix.app.features.players.presentation.screen.blockedUsers.BlockedUsersScreen
import ir.braranix.app.features.settings.data.GameFeedbackPrefs
import ir.braranix.app.features.subscription.domain.PurchaseBridge

import org.koin.compose.koinInject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The onEditProfile callback is supplied by whoever creates the screen and is called directly by
 * the edit-profile row, not routed through an event. KoinComponent is implemented so that inject()
 * below can resolve the handler.
 */
class SettingsScreen(
    private val onEditProfile: () -> Unit,
) : BaseScreen<SettingsContract.State, SettingsContract.Event, SettingsContract.Effect, SettingsScreenViewModel>(),
    KoinComponent {

    /**
     * Set to false, so the base screen's full-screen loading flag is off for this screen.
     */
    override val showFullScreenLoading: Boolean = false

    @delegate:Transient
    override val handler: SettingsScreenHandler by inject()

    /**
     * Voyager's koinScreenModel scopes the view model to this screen, so it survives recomposition
     * rather than being recreated each time.
     */
    @Composable
    override fun viewModel(): SettingsScreenViewModel = koinScreenModel()

    @Composable
    override fun Content(
        state: SettingsContract.State,
        controllers: ScreenControllers
    ) {
        // onEventSent is captured once in a local so every click lambda below sends events through
        // the same reference.
        val onEvent = onEventSent
        val updateManager = koinInject<AppUpdateManager>()
        // collectAsState makes Content recompose whenever the update status flow emits, which
        // shows or hides the update row.
        val updateStatus by updateManager.status.collectAsState()
        val sessionState by koinInject<SessionManager>().state.collectAsState()
        // Only the SignedIn state counts as signed in; every other session state gets the
        // signed-out layout with a login row and no profile, subscription, friends or logout
        // sections.
        val isSignedIn = sessionState is SessionState.SignedIn
        val feedbackPrefs = koinInject<GameFeedbackPrefs>()

        // Available and Required both yield their info, so a required update shows the same row as
        // an optional one. None gives null, which hides the row.
        val availableUpdate = when (val u = updateStatus) {
            is AppUpdateStatus.Available -> u.info
            is AppUpdateStatus.Required -> u.info
            AppUpdateStatus.None -> null
        }

        // verticalScroll is applied before padding, so the padding scrolls with the content. The
        // extra bottom padding equals the overlay inset. With a 56dp inset, the last card ends
        // 72dp above the bottom edge: 16dp padding plus 56dp inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
                .padding(bottom = LocalScreenBottomOverlayInset.current),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = "تنظیمات",
                style = MaterialTheme.typography.headlineSmall,
                color = AppColors.text,
            )

            if (isSignedIn) {
                // A load error is shown only while signed in. Events emitted by the inline error
                // are forwarded unchanged to the view model.
                state.loadError?.let {
                    AppInlineError(it, { e -> onEvent(e) })
                }
            }

            AppCard(modifier = Modifier.fillMaxWidth()) {
                if (isSignedIn) {
                    AppSettingsRow(
                        title = "ویرایش پروفایل",
                        icon = Res.drawable.fi_rr_pencil,
                        onClick = onEditProfile,
                    )
                    // This row is display-only. If me or maskedPhone is null, it shows a dash;
                    // otherwise the masked number is shown with its digits converted to Persian.
                    AppSettingsRow(
                        title = "شماره‌ی موبایل",
                        icon = Res.drawable.fi_rr_mobile,
                        value = state.me?.maskedPhone?.toPersianDigits() ?: "—",
                        enabled = false,
                    )
                } else {
                    AppSettingsRow(
                        title = "ورود / ثبت‌نام",
                        icon = Res.drawable.fi_rr_user,
                        titleColor = AppColors.accent,
                        onClick = { onEvent(SettingsContract.Event.LoginClicked) },
                    )
                }
                AppSettingsRow(
                    title = "نسخه‌ی برنامه",
                    icon = Res.drawable.fi_rr_shield_check,
                    value = state.appVersion,
                    enabled = false,
                )
                if (availableUpdate != null) {
                    // Tapping the row calls updateManager.openDownload directly, with no event and
                    // no view model involvement.
                    AppSettingsRow(
                        title = "نسخه‌ی جدید موجوده",
                        icon = Res.drawable.fi_rr_refresh,
                        value = availableUpdate.latestVersionName,
                        badge = "به‌روزرسانی",
                        titleColor = AppColors.accent,
                        onClick = updateManager::openDownload,
                    )
                }
                AppSettingsRow(
                    title = "درباره‌ی تیله",
                    icon = Res.drawable.fi_rr_user,
                    onClick = { onEvent(SettingsContract.Event.AboutClicked) },
                )
            }

            val subscription = state.subscription
            // The card appears only when signed in and paywallEnabled is exactly true, so a null
            // subscription hides it. The null check also smart-casts subscription for the accesses
            // below.
            if (isSignedIn && subscription?.paywallEnabled == true) {
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    AppSettingsRow(
                        title = "اشتراک تیله",
                        icon = Res.drawable.fi_rr_shield_check,
                        value = when {
                            // The trial check must come before the plain active check. For
                            // example, active=true with a trialEndsAt value shows the trial label,
                            // and active=false shows the inactive label whatever trialEndsAt
                            // holds.
                            subscription.trialEndsAt != null && subscription.active -> "دوره‌ی آزمایشی"
                            subscription.active -> "فعال"
                            else -> "غیرفعال"
                        },
                        enabled = false,
                    )

                    // The purchase and restore rows are hidden only for an active subscription
                    // with no trial end date. For example, active=true with trialEndsAt set still
                    // shows them, and so does active=false.
                    if (!(subscription.active && subscription.trialEndsAt == null)) {
                        // Disabled while subscriptionBusy is true, as is the restore/check row
                        // below.
                        AppSettingsRow(
                            title = "خرید اشتراک از کافه‌بازار",
                            icon = Res.drawable.fi_rr_shield_check,
                            enabled = !state.subscriptionBusy,
                            titleColor = AppColors.accent,
                            onClick = { onEvent(SettingsContract.Event.SubscriptionClicked) },
                        )

                        // The launcher is read here only to pick the title. The click handler
                        // reads PurchaseBridge.launcher again at tap time, so the event sent
                        // matches availability at that moment, even if it differs from the title
                        // shown.
                        val launcher = PurchaseBridge.launcher
                        AppSettingsRow(
                            title = when {
                                launcher?.available == true -> "بازیابی خرید"
                                else -> "بررسی وضعیت اشتراک"
                            },
                            icon = Res.drawable.fi_rr_refresh,
                            enabled = !state.subscriptionBusy,
                            onClick = {
                                if (PurchaseBridge.launcher?.available == true) {
                                    onEvent(SettingsContract.Event.RestoreSubscriptionClicked)
                                } else {
                                    onEvent(SettingsContract.Event.RefreshSubscriptionClicked)
                                }
                            },
                        )
                    }
                }
            }

            AppCard(modifier = Modifier.fillMaxWidth()) {
                // Each switch's checked value is read from GameFeedbackSettings, while changes are
                // written through GameFeedbackPrefs. Neither value passes through the screen
                // state.
                AppSettingsRow(title = "صدای بازی") {
                    AppSwitch(
                        checked = GameFeedbackSettings.soundEnabled,
                        onCheckedChange = feedbackPrefs::setSoundEnabled,
                    )
                }
                AppSettingsRow(title = "ویبره") {
                    AppSwitch(
                        checked = GameFeedbackSettings.vibrationEnabled,
                        onCheckedChange = feedbackPrefs::setVibrationEnabled,
                    )
                }
            }

            if (isSignedIn) {
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    // Both rows push their screen on the navigator directly instead of sending an
                    // event.
                    AppSettingsRow(
                        title = "دوستان",
                        icon = Res.drawable.fi_rr_user,
                        onClick = { controllers.navigation.push(FriendsScreen()) },
                    )
                    AppSettingsRow(
                        title = "کاربران بلاک‌شده",
                        icon = Res.drawable.fi_rr_cross_circle,
                        onClick = { controllers.navigation.push(BlockedUsersScreen()) },
                    )
                }
            }

            if (isSignedIn) {
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    AppSettingsRow(
                        title = "خروج از حساب",
                        icon = Res.drawable.fi_rr_sign_out_alt,
                        titleColor = AppColors.error,
                        onClick = { onEvent(SettingsContract.Event.LogoutClicked) },
                    )
                }
            }
        }

        // The dialog is shown while showLogoutConfirm is true. Its buttons only send confirm or
        // dismiss events, so whether it closes depends on how those events change the state.
        if (state.showLogoutConfirm) {
            AppConfirmDialog(
                title = "خروج از حساب",
                message = "مطمئنی می‌خوای از حسابت خارج بشی؟",
                confirmText = "خروج",
                dismissText = "انصراف",
                onConfirm = { onEvent(SettingsContract.Event.LogoutConfirmed) },
                onDismiss = { onEvent(SettingsContract.Event.LogoutDismissed) },
            )
        }

        // The version line in the message uses the same appVersion string as the version row.
        if (state.showAbout) {
            AppInfoDialog(
                title = "درباره‌ی تیله",
                message = "تیله، پلتفرم بازی‌های رومیزی آنلاین.\nنسخه‌ی ${state.appVersion}",
                dismissLabel = "باشه",
                onDismiss = { onEvent(SettingsContract.Event.AboutDismissed) },
            )
        }
    }
}
