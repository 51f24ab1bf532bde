/*
 * Renders the Home tab: a header, an optional update banner, and then a body chosen from loading,
 * error or one of three catalog layouts, with dialogs and a toast drawn on top. HomeScreen reads
 * HomeContract.State from a Koin-provided HomeScreenViewModel. It sends each user action back as a
 * HomeContract.Event through onEventSent; the update banner is the exception and talks to
 * AppUpdateManager directly. GameGrid splits the games into an available section and a pending
 * section and sizes the tiles from the measured width. Each GameTile replays a shake whenever the
 * state carries a new nonce for its game id, and the toast hides itself on its own timer.
 */
package ir.braranix.app.features.home.presentation.screen.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import ir.braranix.app.coreui.app.window.AppLayoutType
import ir.braranix.app.coreui.app.window.LocalAppWindowState
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppGameTile
import ir.braranix.app.coreui.component.AppGameTileStatus
import ir.braranix.app.coreui.component.AppOutlinedButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppUpdateBanner
import ir.braranix.app.coreui.component.AppUpdateDialog
import ir.braranix.app.coreui.designsystem.scaffold.LocalScreenBottomOverlayInset
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.icon
import ir.braranix.app.coreui.overlay.dialog.AppAlertDialog
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.appupdate.AppUpdateManager
import ir.braranix.app.features.appupdate.AppUpdateStatus
import ir.braranix.app.features.catalog.presentation.resolveGameCover
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.platform.Platform
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.catalog.GameStatus
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Home tab: shows the game catalog, laid out by window size, plus the app update dialog,
 * the game-mode dialog and toasts.
 */
class HomeScreen(
    private val onAccountChipClick: () -> Unit
) : BaseScreen<HomeContract.State, HomeContract.Event, HomeContract.Effect, HomeScreenViewModel>(), KoinComponent {

    /**
     * Resolved through KoinComponent's lazy inject, so the Koin lookup happens on first access
     * rather than when the screen is constructed.
     */
    override val handler: HomeScreenHandler by inject()

    /**
     * No full-screen spinner; loading is shown inline in the content.
     */
    override val showFullScreenLoading: Boolean = false

    /** Refresh the session-chip label every time the Home tab becomes active. */
    override fun onResumeShow() {
        // This runs on every resume, not only the first show, so profile data changed while the
        // tab was hidden is reloaded when the tab comes back.
        onEventSent(HomeContract.Event.RefreshProfile)
    }

    /**
     * koinScreenModel scopes the view model to this Voyager screen, so it survives recomposition
     * and the same instance backs every Content call.
     */
    @Composable
    override fun viewModel(): HomeScreenViewModel = koinScreenModel()

    @Composable
    override fun Content(state: HomeContract.State, controllers: ScreenControllers) {
        // The layout type comes from the app-wide window state, while isWide comes from this box's
        // own measured width. The two are computed separately, and isWide only matters in the
        // fallback GameGrid branch.
        val windowState = LocalAppWindowState.current
        BoxWithConstraints(Modifier.fillMaxSize()) {
            val isWide = maxWidth >= 840.dp
            Column(Modifier.fillMaxSize().padding(start = 16.dp, end = 16.dp, top = 16.dp)) {
                // The login callback is wrapped here so the header stays unaware of events; it
                // only receives plain lambdas.
                HomeHeader(state, onAccountChipClick) { onEventSent(HomeContract.Event.LoginClicked()) }
                UpdateBanner()
                // Branch order matters. The spinner and the error view replace the content only
                // while no games are loaded, so a reload or a failure with games already present
                // keeps showing the catalog. The Expanded and Medium layouts take weight(1f) so
                // they fill the height left under the header and banner.
                when {
                    state.isLoading && state.games.isEmpty() -> LoadingState()
                    state.loadError != null && state.games.isEmpty() ->
                        ErrorState(state.loadError.message) { onEventSent(HomeContract.Event.Refresh) }
                    windowState.layoutType == AppLayoutType.Expanded -> {
                        HomeTabletSplitLayout(
                            state = state,
                            onEvent = onEventSent,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    windowState.layoutType == AppLayoutType.Medium -> {
                        HomeTabletGridLayout(
                            state = state,
                            onEvent = onEventSent,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    else -> GameGrid(state, isWide, onEventSent)
                }
            }

            // The dialogs and the toast are declared after the Column inside the same box, so they
            // draw above the content. The update dialog is skipped on the web platform even when
            // the state names a game. requiredVersion receives a fixed string literal rather than
            // a version read from the game.
            val game = state.updateDialogGame
            if (game != null && AppInfo.platform != Platform.WEB) {
                AppUpdateDialog(
                    gameName = game.nameFa,
                    requiredVersion = "\u062c\u062f\u06cc\u062f\u062a\u0631",
                    currentVersion = AppInfo.versionName,
                    onUpdateClick = { onEventSent(HomeContract.Event.UpdateAppClicked) },
                    onDismiss = { onEventSent(HomeContract.Event.DismissUpdateDialog) }
                )
            }

            // Each choice event carries the game the dialog was opened for, so the handler
            // receives it with the click.
            state.modeDialogGame?.let { game ->
                GameModeDialog(
                    game = game,
                    onOnline = { onEventSent(HomeContract.Event.PlayOnlineClicked(game)) },
                    onOffline = { onEventSent(HomeContract.Event.PlayOfflineClicked(game)) },
                    onDismiss = { onEventSent(HomeContract.Event.DismissModeDialog) }
                )
            }
            // The toast value is destructured into the message and a nonce. align works here
            // because this runs in the BoxWithConstraints scope, which pins the toast to the
            // bottom centre.
            state.toast?.let { (message, nonce) -> ToastOverlay(message, nonce, Modifier.align(Alignment.BottomCenter)) }
        }
    }
}

private const val TABLET_WIDTH_DP = 840

private val MIN_TILE_WIDTH = 180.dp
private val WIDE_MIN_TILE_WIDTH = 150.dp

@Composable
private fun HomeHeader(
    state: HomeContract.State,
    onAccountChipClick: () -> Unit,
    onLoginClick: () -> Unit,
) {
    // SpaceBetween pushes the logo group to the start edge and the account controls to the end.
    // The login button and the account chip use independent checks (isSignedIn and me), so each
    // appears on its own condition.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Res.drawable.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp)),
            )
            Text(
                text = "تیله",
                style = MaterialTheme.typography.headlineSmall,
                color = AppColors.text,
            )
        }
        if (!state.isSignedIn) {
            AppOutlinedButton(text = "ورود / ثبت\u200cنام", onClick = onLoginClick)
        }
        // The whole chip row is clickable, not just the avatar, and it is only composed while a
        // user profile is present.
        state.me?.let { u ->
            Row(
                modifier = Modifier.clickable(onClick = onAccountChipClick),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = u.displayName,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                AppAvatar(avatarId = u.avatarId, size = 36.dp)
            }
        }
    }
}

@Composable
private fun GameModeDialog(
    game: GameDto,
    onOnline: () -> Unit,
    onOffline: () -> Unit,
    onDismiss: () -> Unit,
) {
    // confirmButton is left empty because both play choices are full-width buttons inside the text
    // slot. Tapping outside the dialog and the cancel button both lead to onDismiss.
    AppAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        containerColor = AppColors.surface,
        shape = RoundedCornerShape(24.dp),
        titleContentColor = AppColors.text,
        textContentColor = AppColors.textSecondary,
        title = { Text(game.nameFa) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "بدون اینترنت هم می\u200cتونی با ربات بازی کنی.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                AppOutlinedButton(
                    text = "بازی با ربات",
                    onClick = onOffline,
                    modifier = Modifier.fillMaxWidth(),
                )
                AppPrimaryButton(
                    text = "بازی آنلاین با دوستان",
                    onClick = onOnline,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}

/** Update banner, shown only while an update is available and the banner hasn't been dismissed. */
@Composable
private fun UpdateBanner() {
    val updates = koinInject<AppUpdateManager>()
    // collectAsState is called without an initial value, which the library only allows on a
    // StateFlow, so status and bannerDismissed always have a current value.
    val status by updates.status.collectAsState()
    val dismissed by updates.bannerDismissed.collectAsState()
    // The banner composes nothing unless the status is Available and the user has not dismissed
    // it. Dismissal goes straight to the manager, so it does not pass through the screen's events.
    val availableStatus = status as? AppUpdateStatus.Available ?: return
    if (dismissed) return
    val latestVersionName = availableStatus.info.latestVersionName
    AppUpdateBanner(
        latestVersionName,
        onUpdateClick = updates::openDownload,
        onDismiss = updates::dismissBanner,
        modifier = Modifier.padding(bottom = 12.dp),
    )
}

@Composable
private fun LoadingState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ErrorState(message: String, onRetry: () -> Unit) {
    // fillMaxSize followed by wrapContentSize lets the error view claim the remaining area but
    // measure at its own size, centred in that area.
    AppErrorView(
        message = message,
        onRetry = onRetry,
        modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
    )
}

/**
 * The home grid: available games first, then the rest, each group laid out
 * in a FlowRow — two columns normally, more on a wide screen.
 */
@Composable
internal fun GameGrid(
    state: HomeContract.State,
    isWide: Boolean,
    onEvent: (HomeContract.Event) -> Unit,
) {
    // Group by readiness, keeping the incoming order within each group.
    val (ready, pending) = state.games.partition { it.status == GameStatus.AVAILABLE }
    // On wide screens, fit as many columns of at least the minimum tile width
    // (plus gap) as the measured width allows.
    val minTileWidth = if (isWide) WIDE_MIN_TILE_WIDTH else MIN_TILE_WIDTH
    // The same gap is used for FlowRow spacing and in the tile-width maths below. If the two
    // differed, rows would overflow or leave slack.
    val gap = 12.dp
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val requestWidth = minTileWidth + gap
        // On a wide screen the column count is the floor of width over (tile minimum plus gap).
        // For example, with a 1000dp width: 1000 / (150 + 12) = 6.17, giving 6 columns. The floor
        // of 2 keeps at least two columns on narrow wide-mode widths.
        val columns = if (isWide) {
            (maxWidth / requestWidth).toInt().coerceAtLeast(2)
        } else {
            2
        }
        // Each tile is measured to exactly this width; FlowRow's own gap takes the remainder.
        val tileWidth = (maxWidth - gap * (columns - 1)) / columns
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = LocalScreenBottomOverlayInset.current),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            // Empty groups are dropped, so an empty catalog renders no sections at all, and a
            // single group renders without a header.
            val sections = listOf(
                "در دسترس" to ready,
                "به\u200cزودی" to pending,
            ).filter { it.second.isNotEmpty() }
        sections.forEach { (title, games) ->
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Section titles only when both groups are present.
                if (ready.isNotEmpty() && pending.isNotEmpty()) {
                    Text(
                        text = title,
                        color = AppColors.textSecondary,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
                // maxItemsInEachRow plus the exact tile width keeps each full row at exactly the
                // computed column count. The last row may be shorter.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(gap),
                    verticalArrangement = Arrangement.spacedBy(gap),
                    maxItemsInEachRow = columns,
                ) {
                    games.forEach { game ->
                        key(game.id) {
                            // shakeGameId pairs a game id with a nonce. Only the tile whose id
                            // matches receives a non-null nonce; every other tile gets null and
                            // does not shake.
                            val shakeNonce = state.shakeGameId
                                ?.takeIf { it.first == game.id }
                                ?.second
                            GameTile(
                                game = game,
                                shakeNonce = shakeNonce,
                                modifier = Modifier.width(tileWidth),
                                // Wider tiles on wide screens.
                                aspectRatio = if (isWide) 1.15f else 0.85f,
                                onClick = { onEvent(HomeContract.Event.GameTileClicked(game)) },
                            )
                        }
                    }
                }
            }
        }
        }
    }
}

@Composable
fun GameTile(
    game: GameDto,
    shakeNonce: Int?,
    modifier: Modifier = Modifier,
    aspectRatio: Float = 0.85f,
    onClick: () -> Unit,
) {
    // Horizontal shake offset, applied through graphicsLayer so layout isn't affected.
    val offsetX = remember { Animatable(0f) }
    // shakeNonce null = never shake. Distinct non-null nonces each
    // trigger a new effect run so repeated attempts always replay.
    androidx.compose.runtime.LaunchedEffect(shakeNonce) {
        // The effect is restarted whenever the key changes, including a change to null, which
        // simply returns without animating.
        if (shakeNonce == null) return@LaunchedEffect
        // This gives five 50ms steps in total, about 250ms. animateTo starts from the current
        // value, so a new nonce that arrives mid-shake restarts the motion from wherever the tile
        // currently is.
        repeat(2) {
            offsetX.animateTo(10f, tween(50))
            offsetX.animateTo(-10f, tween(50))
        }
        offsetX.animateTo(0f, tween(50))
    }
    AppGameTile(
        title = game.nameFa,
        subtitle = "${game.minPlayers} تا ${game.maxPlayers} بازیکن",
        coverResource = resolveGameCover(game.coverKey),
        coverInitial = game.nameFa.firstOrNull() ?: '?',
        status = game.tileStatus(),
        onClick = onClick,
        modifier = modifier.graphicsLayer { translationX = offsetX.value },
        aspectRatio = aspectRatio,
    )
}

/**
 * requiresUpdate is checked first, so it wins even for a coming-soon game. Any status other than
 * COMING_SOON falls through to the last branch. This label is chosen independently of GameGrid's
 * grouping, which tests for AVAILABLE instead.
 */
fun GameDto.tileStatus(): AppGameTileStatus = when {
    requiresUpdate -> AppGameTileStatus("نسخه\u200cی جدید", AppColors.accent)
    status == GameStatus.COMING_SOON -> AppGameTileStatus("به\u200cزودی", AppColors.textSecondary)
    else -> AppGameTileStatus("در دسترس", AppColors.success)
}

/**
 * Transient toast that hides itself after two seconds.
 * Keyed by [nonce] so a repeated message is shown again.
 */
@Composable
private fun ToastOverlay(message: String, nonce: Int, modifier: Modifier = Modifier) {
    // remember(nonce) recreates the flag as true when the nonce changes, so a new toast is visible
    // from its first frame rather than inheriting false from the previous toast.
    var visible by remember(nonce) { mutableStateOf(true) }
    // Restarting on a new nonce cancels the old delay, so an earlier timer cannot hide a newer
    // toast early. An unchanged nonce does not restart the timer.
    androidx.compose.runtime.LaunchedEffect(nonce) {
        visible = true
        delay(2000)
        visible = false
    }
    if (visible) {
        // The 24dp padding is applied outside the surface, keeping the toast off the screen edge
        // and above the bottom of the box.
        Box(
            modifier = modifier.padding(24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = AppColors.surfaceVariant,
            ) {
                Text(
                    text = message,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                    color = AppColors.text,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
