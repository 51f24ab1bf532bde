package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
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
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberPingPongBounceSound
import ir.braranix.app.coreui.sound.rememberPingPongHitSound
import ir.braranix.app.coreui.sound.rememberThrowSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.chat.BoxScopeChat
import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.rooms.RoomPlayerDto

import kotlin.random.Random

import kotlinx.coroutines.launch

import org.koin.compose.currentKoinScope

/** صفحهٔ بازی کاپ‌پونگ، آفلاین یا آنلاین. */
class CupPongGameScreen(
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    /**
     * The random suffix gives every instance its own key, so models tagged "cuppong" belong to one
     * instance and a replay starts with a fresh controller.
     */
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    /**
     * Swipe-back is off; back presses open the exit confirmation instead.
     */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.PORTRAIT)

        // آفلاین یا آنلاین — فقط مدیرِ منطقِ بازی عوض می‌شود
        val controller: CupPongController = if (roomId != null && selfUserId != null) {
            val koinScope = currentKoinScope()
            val realtime = remember(koinScope) { koinScope.get<RealtimeClient>() }
            // The online path needs both roomId and selfUserId; a roomId alone falls back to
            // offline. The tag carries roomId so different rooms never share a model.
            rememberScreenModel(tag = "cuppong-online-$roomId") {
                OnlineCupPongViewModel(roomId = roomId, selfUserId = selfUserId, players = players, realtime = realtime)
            }
        } else {
            rememberScreenModel(tag = "cuppong") { OfflineCupPongViewModel() }
        }
        val ui by controller.uiState.collectAsState()
        val scope = rememberCoroutineScope()

        // چت داخل بازی (فقط آنلاین).
        val chat = if (roomId != null && selfUserId != null) {
            val koinScope = currentKoinScope()
            val realtime = remember(koinScope) { koinScope.get<RealtimeClient>() }
            rememberScreenModel(tag = "cuppong-chat-$roomId") {
                GameChatScreenModel(
                    roomId = roomId,
                    selfUserId = selfUserId,
                    speakerLabel = players.firstOrNull { it.userId == selfUserId }?.displayName ?: "من",
                    selfAvatarKey = controller.avatarOf(selfUserId),
                    realtime = realtime,
                )
            }
        } else null
        // This is null offline, which keeps the chat overlay hidden.
        val chatState = chat?.state?.collectAsState()

        val koinScope = currentKoinScope()
        val subscriptionManager = remember(koinScope) { koinScope.get<SubscriptionManager>() }
        val subscriptionStatus by subscriptionManager.status.collectAsState()

        // Online leave() finishes before the pop. Offline pops at once.
        val leaveGame: () -> Unit = {
            if (controller.isOnline) scope.launch { controller.leave(); controllers.navigation.pop() }
            else controllers.navigation.pop()
        }
        var showExitConfirm by remember { mutableStateOf(false) }
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        var clock by remember { mutableLongStateOf(cupPongNowMs()) }

        BackHandler(enabled = true) { showExitConfirm = true }

        // ساعت تخته هر فریم به‌روز می‌شود.
        LaunchedEffect(Unit) {
            while (true) {
                // Suspends until the next frame, so the clock updates at most once per frame. The
                // loop ends when the effect leaves composition.
                withFrameMillis { }
                clock = cupPongNowMs()
            }
        }

        // --- صداها ---
        val playBounce = rememberPingPongBounceSound()
        val playHit = rememberPingPongHitSound()
        // Keyed on the counter, so each new bounce replays the sound. The zero check keeps the
        // first composition silent.
        LaunchedEffect(ui.bounceCount) { if (ui.bounceCount > 0) playBounce() }
        // This plays whenever the popped count changes and at least one cup is popped.
        LaunchedEffect(ui.popped.size) { if (ui.popped.isNotEmpty()) playHit() }

        val playThrow = rememberThrowSound()
        // This plays on each phase change away from Aiming, including the first composition if the
        // phase is not Aiming.
        LaunchedEffect(ui.phase) { if (ui.phase != CupPongPhase.Aiming) playThrow() }

        val playYourTurn = rememberYourTurnSound()
        // rel 0 is always self, so this marks the turn passing to this player. It stays silent
        // once a winner exists.
        LaunchedEffect(ui.turn) { if (ui.turn == 0 && ui.winner == null) playYourTurn() }

        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        // 0 means self won and 1 means the opponent won. Any other value, such as a draw, plays
        // nothing.
        LaunchedEffect(ui.winner) {
            when (ui.winner) {
                0 -> playWin()
                1 -> playLose()
            }
        }

        // Later children draw above the board: HUD, chat, then the cover or hint.
        Box(modifier = Modifier.fillMaxSize().background(gameBackdrop), contentAlignment = Alignment.TopStart) {
            CupPongBoard(state = ui, clockMs = clock, onShot = controller::onShot, modifier = Modifier.fillMaxSize())

            // هادِ بازیکنان: خودی همیشه rel = 0 است.
            val hudPlayers = listOf(0, 1).map { rel ->
                val id = if (rel == 0) controller.selfId else controller.playerIds.first { it != controller.selfId }
                // playerIds must hold an id other than selfId, or first throws. A score reads like
                // "3/10" in Persian digits. Only the player whose turn it is shows progress, and a
                // null progress becomes 0.
                HudPlayer(
                    id = id,
                    name = controller.nameOfRel(rel),
                    avatarKey = controller.avatarOfRel(rel),
                    color = cupColors(controller.seatOfRel(rel)).mid,
                    score = "${ui.hits[rel]}/10".toPersianDigits(),
                    isTurn = rel == ui.turn && ui.winner == null,
                    isSelf = rel == 0,
                    turnProgress = if (rel == ui.turn) ui.turnProgress ?: 0f else 0f,
                )
            }
            GameHud(
                players = hudPlayers,
                onExit = { showExitConfirm = true },
                onPlayerTap = { id -> profilePlayerId = id },
            )

            // متن راهنما بالای تخته.
            val hint = if (ui.phase == CupPongPhase.Aiming && ui.turn == 0) {
                "توپ را بگیر و به سمت هدف پرتاب کن"
            } else if (ui.phase == CupPongPhase.Aiming) {
                "${controller.nameOfRel(1)} در حال نشانه\u200cگیری\u2026"
            } else ""

            // چت روی تخته.
            if (chat != null && chatState != null && selfUserId != null) {
                BoxScopeChat(
                    chatState.value,
                    selfUserId,
                    chat::open,
                    chat::close,
                    chat::sendMessage,
                    chat::sendSticker,
                    chat::dismissBubble,
                    subscriptionStatus?.active != false,
                    chat::sendReaction,
                    { subscriptionManager.promptPremium("برای چت آزاد در بازی اشتراک لازم است. پیام\u200cهای آماده و واکنش\u200cها رایگان\u200cاند.") },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // پوشش اتصال تا وصل شدن به بازی.
            if (!ui.connected) {
                // The cover takes the place of the hint until connected, and offers leaving when
                // the connection failed.
                ConnectingCover(failed = ui.connectionFailed, onLeave = leaveGame)
            } else if (hint.isNotEmpty()) {
                Text(
                    hint,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .safeDrawingPadding()
                        .padding(start = 24.dp, top = 112.dp, end = 24.dp)
                        .background(Color(0x66000000), RoundedCornerShape(14.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = AppColors.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // --- نمایهٔ بازیکن ---
        profilePlayerId?.let { pid ->
            PlayerProfileDialog(
                name = controller.nameOf(pid),
                avatarKey = controller.avatarOf(pid),
                showProfileLink = controller.isOnline && pid != controller.selfId,
                onOpenProfile = { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                onDismiss = { profilePlayerId = null },
            )
        }

        // --- تأیید خروج ---
        if (showExitConfirm && ui.winner == null) {
            // Once a winner exists, the result dialog handles exit and this confirmation is
            // suppressed.
            AppConfirmDialog(
                title = "از بازی خارج می\u200cشوی؟",
                message = "با خروج، بازی را رها کرده\u200cای.",
                confirmText = "خروج",
                dismissText = "ادامه\u200cی بازی",
                onConfirm = { showExitConfirm = false; leaveGame() },
                onDismiss = { showExitConfirm = false },
            )
        }

        // --- نتیجه ---
        ui.winner?.let { w ->
            val title = when (w) { 0 -> "تو برنده شدی!"; 1 -> "${controller.nameOfRel(1)} برنده شد"; else -> "مساوی شد" }
            // 0 is a self win, 1 an opponent win, and anything else a draw. Online, both buttons
            // leave the game.
            AppConfirmDialog(
                title = title,
                message = "${controller.nameOfRel(0)}: ${ui.hits[0]}   |   ${controller.nameOfRel(1)}: ${ui.hits[1]}".toPersianDigits(),
                confirmText = if (controller.isOnline) "بازگشت" else "بازی دوباره",
                dismissText = if (controller.isOnline) "بازگشت" else "خروج",
                onConfirm = {
                    if (controller.isOnline) {
                        leaveGame()
                    } else {
                        // بازی آفلاین با صفحه‌ای تازه از نو شروع می‌شود.
                        controllers.navigation.replace(CupPongGameScreen())
                    }
                },
                onDismiss = leaveGame,
            )
        }
    }

    /**
     * Both ids are non-null here, so the screen always takes the online path.
     */
    companion object {
        /** صفحهٔ بازی آنلاین برای یک اتاق. */
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            CupPongGameScreen(roomId = roomId, players = players, selfUserId = selfUserId)
    }
}
