package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler

import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.coreui.app.LockScreenOrientation
import ir.braranix.app.coreui.app.ScreenOrientationLock
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.sound.rememberBasketballBounceSound
import ir.braranix.app.coreui.sound.rememberBasketballRimSound
import ir.braranix.app.coreui.sound.rememberBasketballSwishSound
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberThrowSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.shared.rooms.RoomPlayerDto

import kotlin.random.Random

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Basketball game screen. With [roomId] and [selfUserId] set it runs online;
 * otherwise it uses the offline controller.
 */
class BasketballGameScreen(
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    /**
     * A random suffix gives every instance its own key, so the fresh screen used for an offline
     * replay never shares a key with the one it replaces.
     */
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    override val swipeBackEnabled: Boolean = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.PORTRAIT)
        val vm: BasketballController = if (roomId != null && selfUserId != null) {
            val realtime = koinInject<RealtimeClient>()
            // The tag includes the room id, so each room gets its own model, while all offline
            // games share the fixed "basketball" tag.
            rememberScreenModel(tag = "basketball-online-$roomId") {
                OnlineBasketballViewModel(roomId, selfUserId, players, realtime)
            }
        } else {
            rememberScreenModel(tag = "basketball") { OfflineBasketballViewModel() }
        }
        val uiState by vm.uiState.collectAsState()
        val scope = rememberCoroutineScope()
        // Remembered so the lambda is not rebuilt on every recomposition. Online leaving runs on
        // the composition scope; offline just pops.
        val leaveGame: () -> Unit = remember(vm, scope, controllers) {
            {
                if (vm.isOnline()) {
                    scope.launch { leaveOnlineGame(vm, controllers) }
                } else {
                    controllers.navigation.pop()
                }
            }
        }
        var showExit by remember { mutableStateOf(false) }
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        val feedbackStorage = remember { createFeedbackPrefsStorage() }
        var showTutorial by remember { mutableStateOf(!basketballTutorialSeen(feedbackStorage)) }
        // Back never pops directly. It only opens the exit confirmation, and swipe-back is
        // disabled as well.
        BackHandler(enabled = true) { showExit = true }

        // Sound effects, each keyed on the state's event counters.
        val bounce = rememberBasketballBounceSound()
        // The sound effects replay when a counter changes, not on each event. The > 0 guard keeps
        // the first composition, at zero, silent.
        LaunchedEffect(uiState.floorBounceCount) {
            if (uiState.floorBounceCount > 0) bounce()
        }
        val rim = rememberBasketballRimSound()
        LaunchedEffect(uiState.rimHitCount) {
            if (uiState.rimHitCount > 0) rim()
        }
        val swish = rememberBasketballSwishSound()
        LaunchedEffect(uiState.basketCount) {
            if (uiState.basketCount > 0) swish()
        }
        // Throw sound when the phase leaves aiming.
        val throwSound = rememberThrowSound()
        // Fires on every phase change to a non-aiming phase, and also on first composition if the
        // state starts outside Aiming.
        LaunchedEffect(uiState.phase) {
            if (uiState.phase != BasketballPhase.Aiming) throwSound()
        }
        // Your-turn and win/lose sounds.
        val yourTurn = rememberYourTurnSound()
        // Keyed on turnIndex rather than turn, so back-to-back turns for the local player each
        // trigger the sound.
        LaunchedEffect(uiState.turnIndex) {
            if (uiState.phase == BasketballPhase.Aiming && uiState.turn == 0) yourTurn()
        }
        val gameWin = rememberGameWinSound()
        val gameLose = rememberGameLoseSound()
        LaunchedEffect(uiState.winner) {
            // Relative index 0 is the local player. Any other non-null winner, including a draw,
            // plays the lose sound.
            if (uiState.winner == 0) gameWin() else if (uiState.winner != null) gameLose()
        }

        // Net wiggle: kicks whenever a basket goes in, then decays to 0.
        val wiggle = remember { Animatable(0f) }
        // A new basket during the decay restarts the effect, snapping back to full wiggle before
        // decaying over 850 ms.
        LaunchedEffect(uiState.basketCount) {
            if (uiState.basketCount > 0) {
                wiggle.snapTo(1f)
                wiggle.animateTo(0f, tween(850))
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(gameBackdrop)) {
            BasketballCourt(
                state = uiState,
                netWiggle = wiggle.value,
                onCourtTap = remember(vm) { vm::onCourtTap },
                modifier = Modifier.fillMaxSize(),
            )

            val hudPlayers = listOf(0, 1).map { rel ->
                val pid = if (rel == 0) vm.selfId else vm.playerIds.first { it != vm.selfId }
                HudPlayer(
                    pid, vm.nameOfRel(rel), vm.avatarOfRel(rel), PlayerColors[rel],
                    uiState.scores[rel].toString().toPersianDigits(),
                    rel == uiState.turn && uiState.winner == null,
                    rel == 0,
                    // Shot-cap fraction while it's their turn.
                    if (rel == uiState.turn) uiState.shotsTaken.toFloat() / 5 else 0f,
                )
            }
            GameHud(
                players = hudPlayers,
                onExit = { showExit = true },
                onTutorial = { showTutorial = true },
                onOpenProfile = { profilePlayerId = it },
            )

            val hint = when {
                uiState.phase == BasketballPhase.Aiming && uiState.turn == 0 ->
                    "توپ را بگیر و به سمت حلقه پرتاب کن"
                uiState.phase == BasketballPhase.Aiming -> "${vm.nameOfRel(1)} در حال نشانه‌گیری…"
                else -> ""
            }
            // The connecting cover takes priority over the hint. An empty hint shows nothing.
            if (!uiState.connected) {
                ConnectingCover(uiState.connectionFailed, leaveGame)
            } else if (hint.isNotEmpty()) {
                Text(
                    hint.toPersianDigits(),
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 14.dp)
                        .background(Color(0x66000000), RoundedCornerShape(14.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Tapped avatar: short profile dialog.
        profilePlayerId?.let { pid ->
            PlayerProfileDialog(
                name = vm.nameOf(pid),
                avatar = vm.avatarOf(pid),
                showStats = vm.isOnline() && pid != vm.selfId,
                onStats = { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                onDismiss = { profilePlayerId = null },
            )
        }
        if (showTutorial) {
            BasketballTutorialDialog {
                showTutorial = false
                // The tutorial is marked seen only on dismissal, so leaving before that shows it
                // again next time.
                markBasketballTutorialSeen(feedbackStorage)
            }
        }
        // Once a winner exists, the exit dialog is suppressed even if showExit is still set.
        if (showExit && uiState.winner == null) {
            AppConfirmDialog(
                title = "از بازی خارج می‌شوی؟",
                message = "با خروج، بازی را رها کرده‌ای.",
                confirmText = "خروج",
                dismissText = "ادامه‌ی بازی",
                onConfirm = { showExit = false; leaveGame() },
                onDismiss = { showExit = false },
            )
        }
        val winner = uiState.winner
        if (winner != null) {
            // 0 means the local player won, 1 means the opponent won, and any other value means a
            // draw.
            val title = when (winner) {
                0 -> "تو برنده شدی!"
                1 -> "${vm.nameOfRel(1)} برنده شد"
                else -> "مساوی شد"
            }
            AppConfirmDialog(
                title = title,
                message = ("${vm.nameOfRel(0)}: ${uiState.scores[0]}   |   " +
                        "${vm.nameOfRel(1)}: ${uiState.scores[1]}").toPersianDigits(),
                confirmText = if (vm.isOnline()) "بازگشت" else "بازی دوباره",
                dismissText = if (vm.isOnline()) "بازگشت" else "خروج",
                onConfirm = {
                    if (vm.isOnline()) leaveGame()
                    else controllers.navigation.replace(BasketballGameScreen())
                },
                onDismiss = { leaveGame() },
            )
        }
    }

    companion object {
        /**
         * Builds the online variant. Passing both roomId and selfUserId is what selects the online
         * controller.
         */
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            BasketballGameScreen(roomId, players, selfUserId)
    }
}
