package ir.braranix.app.features.mainshell.presentation

import androidx.compose.runtime.Composable
import ir.braranix.app.coreui.component.AppTabSpec
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_comment
import ir.braranix.app.coreui.generated.resources.fi_rr_home
import ir.braranix.app.coreui.generated.resources.fi_rr_settings
import ir.braranix.app.coreui.generated.resources.fi_rr_user
import ir.braranix.app.features.auth.presentation.component.LoginRequiredView
import ir.braranix.app.features.home.presentation.screen.home.HomeScreen
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreen
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreen
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreen

// Minimum window width, in dp, treated as a tablet.
private const val TABLET_WIDTH_DP = 840

/**
 * One entry per MainTab, in the same order as its declaration.
 */
internal val tabSpecs = listOf(
    AppTabSpec("خانه", Res.drawable.fi_rr_home),
    AppTabSpec("پیام‌ها", Res.drawable.fi_rr_comment),
    AppTabSpec("حساب کاربری", Res.drawable.fi_rr_user),
    AppTabSpec("تنظیمات", Res.drawable.fi_rr_settings),
)

/**
 * Messages and Account show a [LoginRequiredView] for guests; Home and Settings are
 * shown to everyone.
 */
@Composable
internal fun TabContent(
    tab: MainTab,
    isSignedIn: Boolean,
    onLoginClick: () -> Unit,
    onNavigateToTab: (MainTab) -> Unit,
) {
    // Exhaustive over MainTab, so adding a tab fails to compile here until it gets a branch.
    when (tab) {
        // Home and Settings can jump to Account, where a guest lands on its login prompt.
        MainTab.HOME -> HomeScreen(onGoToProfile = { onNavigateToTab(MainTab.ACCOUNT) }).Content()
        // Guests never build the messages or profile screen. The login prompt replaces it.
        MainTab.MESSAGES -> if (isSignedIn) MessagesListScreen().Content() else LoginRequiredView(
            title = "برای پیام دادن وارد شو",
            description = "با ورود به حسابت می‌تونی با دوستات چت کنی و دعوت‌نامه بفرستی.",
            onLoginClick = onLoginClick,
        )
        MainTab.ACCOUNT -> if (isSignedIn) ProfileScreen(onNavigateToHome = { onNavigateToTab(MainTab.HOME) }).Content() else LoginRequiredView(
            title = "هنوز وارد نشدی",
            description = "برای داشتن پروفایل، آمار و دوستان، وارد شو یا ثبت‌نام کن.",
            onLoginClick = onLoginClick,
        )
        MainTab.SETTINGS -> SettingsScreen(onGoToProfile = { onNavigateToTab(MainTab.ACCOUNT) }).Content()
    }
}
