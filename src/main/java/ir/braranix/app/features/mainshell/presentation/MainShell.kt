/*
 * Hosts the main tabbed screen and routes each tab to its content. MainShell pulls its services
 * from Koin and collects the session state, the push targets from PushBridge and the invite code
 * from InviteLinks. Effects keyed on the sign-in flag act on those targets once the user is signed
 * in. A width check then picks the bottom bar or the side rail, and both write the same
 * selectedTab, which TabContent maps to a screen. Tab positions and MainTab ordinals are used
 * interchangeably, so tabSpecs must stay in enum order.
 */
package ir.braranix.app.features.mainshell.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppIcon
import ir.braranix.app.coreui.component.AppTabSpec
import ir.braranix.app.coreui.component.navigation.AppBottomNavigationBar
import ir.braranix.app.coreui.component.navigation.AppBottomNavigationItem
import ir.braranix.app.coreui.designsystem.scaffold.ScreenScaffold
import ir.braranix.app.coreui.designsystem.scaffold.navigationrail.ScreenNavigationRail
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_comment
import ir.braranix.app.coreui.generated.resources.fi_rr_home
import ir.braranix.app.coreui.generated.resources.fi_rr_settings
import ir.braranix.app.coreui.generated.resources.fi_rr_user
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.auth.presentation.component.LoginRequiredView
import ir.braranix.app.features.home.presentation.screen.home.HomeScreen
import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreen
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreen
import ir.braranix.app.features.push.application.RegisterPushTokenUseCase
import ir.braranix.app.features.push.domain.PushBridge
import ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreen
import ir.braranix.app.platform.InviteLinks
import org.koin.compose.koinInject

// Minimum window width, in dp, treated as a tablet.
private const val TABLET_WIDTH_DP = 840

/**
 * The order must match MainTab's declaration, because a tapped position is turned back into a tab
 * with MainTab.entries[index]; for example, position 2 selects ACCOUNT.
 */
internal val tabSpecs = listOf(
    AppTabSpec("خانه", Res.drawable.fi_rr_home),
    AppTabSpec("پیام‌ها", Res.drawable.fi_rr_comment),
    AppTabSpec("حساب کاربری", Res.drawable.fi_rr_user),
    AppTabSpec("تنظیمات", Res.drawable.fi_rr_settings),
)

/**
 * The signed-in (or guest) home of the app: the four [MainTab]s with the bottom bar, or the
 * navigation rail from [TABLET_WIDTH_DP] up. While signed in it also resumes the screen a login
 * was asked for, syncs the push token, refreshes the conversations, and opens what a push or an
 * invite link left pending.
 */
class MainShell : BaseSimpleScreen() {

    @Composable
    override fun Content(controllers: ScreenControllers) {
        val sessionManager = koinInject<SessionManager>()
        val authGate = koinInject<AuthGate>()
        val registerPushToken = koinInject<RegisterPushTokenUseCase>()
        val getConversations = koinInject<GetConversationsUseCase>()
        val joinByCode = koinInject<JoinRoomByCodeUseCase>()
        // This is kept as a State rather than a value, so the helpers it is passed to can read the
        // session as it is when they run.
        val sessionState = sessionManager.state.collectAsState()
        val pendingConversation = PushBridge.openConversation.collectAsState()
        val friendsRequested = PushBridge.openFriends.collectAsState()
        val pendingCode by InviteLinks.pendingCode.collectAsState()
        val isSignedIn = sessionState.value is SessionState.SignedIn
        // The selection survives configuration changes through rememberSaveable, and it starts on
        // HOME.
        var selectedTab by rememberSaveable { mutableStateOf(MainTab.HOME) }

        // The effect restarts each time the sign-in flag flips. Signing out returns at once, and
        // signing in runs the three steps below in order.
        LaunchedEffect(isSignedIn) {
            if (!isSignedIn) return@LaunchedEffect
            // The screen a guest was sent to sign in for comes first.
            authGate.consumePending()?.let { controllers.navigation.push(it) }
            // The push token is synced only after any pending login target has been pushed.
            pushTokenSync(registerPushToken, sessionState)
            with(getConversations) { refreshConversations() }
        }
        // The pending value is part of the key, so a new push target relaunches this effect even
        // when the sign-in flag has not changed.
        LaunchedEffect(isSignedIn, pendingConversation.value) {
            with(controllers) { openPendingConversation(pendingConversation, sessionState) }
        }
        // This works like the conversation effect, keyed on the friends request instead.
        LaunchedEffect(isSignedIn, friendsRequested.value) {
            with(controllers) { openFriends(friendsRequested, sessionState) }
        }
        LaunchedEffect(isSignedIn, pendingCode) {
            // Like the other pending targets, an invite code waits until the user is signed in.
            val code = pendingCode ?: return@LaunchedEffect
            // A guest's code stays in InviteLinks until sign-in relaunches the effect.
            if (!isSignedIn) return@LaunchedEffect
            // The code is cleared before the join starts, so the same code is not acted on a
            // second time.
            InviteLinks.pendingCode.value = null
            joinRoomByCode(joinByCode, code, controllers)
        }

        BoxWithConstraints(Modifier.fillMaxSize()) {
            // The boundary is inclusive: a width of 839dp gets the bottom bar, while 840dp or more
            // gets the rail.
            val isTablet = maxWidth >= TABLET_WIDTH_DP.dp
            // Exactly one of bottomBar and sideRail is non-null, because each is chosen on the
            // same isTablet flag.
            ScreenScaffold(
                bottomBar = if (isTablet) null else {
                    {
                        // The bar's items follow tabSpecs order, so selectedTab.ordinal is also
                        // the highlighted item index.
                        AppBottomNavigationBar(
                            items = tabSpecs.map { spec ->
                                AppBottomNavigationItem(title = spec.labelFa, icon = { AppIcon(spec.icon) })
                            },
                            selectedIndex = selectedTab.ordinal,
                            onItemClick = { selectedTab = MainTab.entries[it] },
                        )
                    }
                },
                sideRail = if (!isTablet) null else {
                    {
                        ScreenNavigationRail {
                            // The loop index serves both as the rail position and as the MainTab
                            // ordinal.
                            tabSpecs.forEachIndexed { index, spec ->
                                NavigationRailItem(
                                    selected = index == selectedTab.ordinal,
                                    onClick = { selectedTab = MainTab.entries[index] },
                                    icon = { AppIcon(spec.icon) },
                                    label = { Text(spec.labelFa) },
                                )
                            }
                        }
                    }
                },
            ) { padding ->
                Box(Modifier.fillMaxSize().padding(padding)) {
                    // The login button pushes the screen authGate supplies. The callbacks only
                    // change selectedTab, so switching tabs never pushes a screen.
                    TabContent(
                        tab = selectedTab,
                        isSignedIn = isSignedIn,
                        onLoginClick = { controllers.navigation.push(authGate.loginScreen()) },
                        onNavigateToTab = { selectedTab = it },
                    )
                }
            }
        }
    }
}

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
    // The when is exhaustive over MainTab, so adding a tab needs a branch here and an entry in
    // tabSpecs.
    when (tab) {
        // The account chip switches to the Account tab instead of pushing a profile screen.
        MainTab.HOME -> HomeScreen(onAccountChipClick = { onNavigateToTab(MainTab.ACCOUNT) }).Content()
        // A guest gets the login prompt in place of the conversation list.
        MainTab.MESSAGES -> if (isSignedIn) MessagesListScreen().Content() else LoginRequiredView(
            title = "برای پیام دادن وارد شو",
            description = "با ورود به حسابت می‌تونی با دوستات چت کنی و دعوت‌نامه بفرستی.",
            onLoginClick = onLoginClick,
        )
        // Back from the profile returns to the Home tab. A guest sees a login prompt instead.
        MainTab.ACCOUNT -> if (isSignedIn) ProfileScreen(onBack = { onNavigateToTab(MainTab.HOME) }).Content() else LoginRequiredView(
            title = "هنوز وارد نشدی",
            description = "برای داشتن پروفایل، آمار و دوستان، وارد شو یا ثبت‌نام کن.",
            onLoginClick = onLoginClick,
        )
        // Edit profile switches to the Account tab, which a guest sees as a login prompt.
        MainTab.SETTINGS -> SettingsScreen(onEditProfile = { onNavigateToTab(MainTab.ACCOUNT) }).Content()
    }
}
