/*
 * Draws a landscape Mench game. It picks an online or offline game controller, collects its UI
 * state, and renders the board, an animated dice, the shared HUD, the roll button and, only when
 * online, the chat panel. Effects keyed on counters in that state (notice, step, capture, dice
 * roll, turn number, end flag) restart whenever their key changes, and they drive sounds,
 * vibration and notifications. Every exit path goes through one leave lambda: online it runs the
 * suspending leave-then-reset path in a coroutine, and offline it pops. The connection cover,
 * profile, tutorial, exit-confirm and ranking dialogs are drawn over the board in that order.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.lerp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.coreui.app.LockScreenOrientation
import ir.braranix.app.coreui.app.ScreenOrientationLock
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.component.dice.Dice
import ir.braranix.app.coreui.haptics.rememberVibrator
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.overlay.notification.NotificationController
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberPieceCaptureSound
import ir.braranix.app.coreui.sound.rememberPieceStepSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.features.game.presentation.chat.BoxScopeChat
import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.game.presentation.screen.razjangal.RollButton
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.engine.state.PieceState
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlin.comparisons.minOf
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Dice edge at the board centre. It shrinks to DICE_CORNER_SIZE as the dice travels toward the
 * roll button.
 */
private val DICE_SIZE = 84.dp
private val DICE_CORNER_SIZE = 44.dp
/**
 * Square slot assumed for the roll button when computing the dice's corner target. SCREEN_PADDING
 * is the same padding the roll button uses, so both targets line up.
 */
private val ROLL_BUTTON_BOX = 104.dp
private val SCREEN_PADDING = 16.dp

/**
 * Full-screen cover. When failed is true, the loading text becomes an error message and an exit
 * button wired to onExit appears. Otherwise the cover offers no control of its own.
 */
@Composable
private fun ConnectingCover(failed: Boolean, onExit: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gameBackdrop),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده\u200cسازی بازی...",
                color = AppColors.text,
                fontSize = 16.sp,
            )
            if (failed) {
                TextButton(onClick = onExit) { Text("خروج", color = AppColors.accent) }
            }
        }
    }
}

/**
 * صفحهٔ بازی «منچ».
 *
 * دو حالت: آفلاین (محلی) و آنلاین با [roomId] و [selfUserId].
 */
class MenchGameScreen(
    private val arms: Int = 4,
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    // کلید یکتا برای هر نمونه؛ swipe-back غیرفعال است.
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    /**
     * A back gesture instead reaches the BackHandler in Content, which only opens the exit
     * confirmation.
     */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)
        // The game runs online only when both roomId and selfUserId are set. If either is null, a
        // local game is built, even if players was passed. The tags keep separate screen models
        // per room and per arm count.
        val vm: MenchGameController =
            if (roomId != null && selfUserId != null) {
                val realtime: RealtimeClient = koinInject()
                rememberScreenModel(tag = "mench-online-$roomId") {
                    OnlineMenchGameViewModel(arms, roomId, selfUserId, players, realtime)
                }
            } else {
                rememberScreenModel(tag = "mench-$arms") { OfflineMenchGameViewModel(arms) }
            }
        // The State object is kept alongside the delegated ui, so the effect helpers below can
        // read the latest value after their key has fired.
        val uiState = vm.uiState.collectAsState()
        val ui by uiState

        // رنگ هر بازیکن از روی جایگاهش در رنگ‌های بازوها.
        fun colorOf(playerId: String): Color =
            menchArmColors[vm.seatOf(playerId) % menchArmColors.size]

        val scope: CoroutineScope = rememberCoroutineScope()
        // A non-null value opens the profile dialog for that player. Both dialog actions clear it.
        var profilePlayerId by remember { mutableStateOf<String?>(null) }

        // چت فقط در حالت آنلاین.
        val chat = if (roomId != null && selfUserId != null) {
            val realtime: RealtimeClient = koinInject()
            // The display name falls back to a fixed default when selfUserId is not among players.
            rememberScreenModel(tag = "mench-chat-$roomId") {
                GameChatScreenModel(roomId, selfUserId,
                    players.firstOrNull { it.userId == selfUserId }?.displayName ?: "من",
                    vm.avatarOf(selfUserId), realtime)
            }
        } else null
        // Offline, chatState stays null, and that keeps the chat panel from being composed below.
        val chatState = chat?.state?.collectAsState()?.value
        val subscriptionManager = koinInject<SubscriptionManager>()
        // The status can be null. The chat panel treats null the same as an active subscription.
        val subscriptionStatus by subscriptionManager.status.collectAsState()

        // خروج از بازی: آنلاین در کوروتین، آفلاین با pop.
        val leaveGame: () -> Unit = remember(vm, scope, controllers) {
            {
                // The online branch needs a coroutine because leaveGameToMainShell suspends. The
                // remember keys rebuild the lambda whenever vm, scope or controllers change.
                if (vm.isOnline) scope.launch { leaveGameToMainShell(vm, controllers) }
                else controllers.navigation.pop()
            }
        }
        var showExitConfirm by remember { mutableStateOf(false) }

        // آموزش: بار اول خودکار، بعد از دکمهٔ راهنما.
        val tutorialStorage = remember { createFeedbackPrefsStorage() }
        // The tutorial opens automatically when storage says it has not been seen. Dismissing it
        // writes the flag, so later entries start with it hidden.
        var showTutorial by remember { mutableStateOf(!menchTutorialSeen(tutorialStorage)) }

        // اعلان‌های گذرا.
        val notifications: NotificationController = LocalNotificationController.current
        // Restarts on each new noticeId. The helper gets the State rather than a snapshot.
        LaunchedEffect(ui.noticeId) { showNotice(uiState, notifications) }

        // Back never leaves directly. It only raises the exit confirmation, and that dialog is
        // suppressed once the game has ended.
        BackHandler(enabled = true) { showExitConfirm = true }

        // صدای حرکت و زدن مهره، همراه با لرزش.
        val playStep = rememberPieceStepSound()
        // Each new stepId restarts this effect, so every step counter change gets its own call.
        LaunchedEffect(ui.stepId) { playStepIfReady(playStep, uiState) }
        val playCapture = rememberPieceCaptureSound()
        val vibrator = rememberVibrator()
        // Each new captureId restarts this effect. The helper receives the sound, the controller,
        // the vibrator and the live state.
        LaunchedEffect(ui.captureId) { announceCapture(playCapture, vm, vibrator, uiState) }
        val gameState = ui.gameState
        // Read from the controller on every recomposition, not from ui. It keys both the turn and
        // result effects.
        val ended = vm.isFinished()
        val turnPlayerId = gameState.turn.currentPlayerId
        val playYourTurn = rememberYourTurnSound()
        // A new turn number or a change in ended re-runs the announcement. turnPlayerId and
        // gameState are the values captured by the composition that launched it.
        LaunchedEffect(gameState.turn.number, ended) {
            announceTurn(ended, turnPlayerId, vm, gameState, playYourTurn, vibrator)
        }
        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        LaunchedEffect(ended) { announceResult(ended, vm, playWin, vibrator, playLose) }

        // گره نمایشی هر مهره: اگر در ui.pieceNodes باشد همان، وگرنه گره وضعیت بازی.
        val displayNodeId = { p: PieceState -> ui.pieceNodes[p.id] ?: p.nodeId }
        // Rebuilt only when pieceNodes or the pieces list changes. An entry in pieceNodes
        // overrides the engine's node, so that piece is drawn at the entry's node. arm is the
        // owner's seat.
        val pieceUis = remember(ui.pieceNodes, gameState.pieces) {
            gameState.pieces.map { p ->
                MenchPieceUi(p.id, displayNodeId(p), vm.seatOf(p.ownerId))
            }
        }
        // Both values are recomputed from ui on every recomposition. canRoll gates the roll button
        // further down.
        val selectable = vm.selectablePieces(ui)
        val canRoll = vm.canRoll(ui)
        val currentColor = colorOf(turnPlayerId)
        // تاس فقط هنگام حرکت یا وقتی مهره‌ای برای انتخاب هست دیده می‌شود.
        val diceAnimating = ui.isBusy || selectable.isNotEmpty()
        // Each new diceRollId gets a fresh false flag, so every roll starts at the centre. The
        // MutableState itself is handed to holdDiceAtCorner so the helper can set it.
        val diceToCornerState = remember(ui.diceRollId) { mutableStateOf(false) }
        val diceToCorner by diceToCornerState
        LaunchedEffect(ui.diceRollId) { holdDiceAtCorner(uiState, diceToCornerState) }

        // Moves between 0 and 1 over 550 ms whenever diceToCorner flips. Both the dice size and
        // its offset follow this progress.
        val cornerProgress by animateFloatAsState(
            targetValue = if (diceToCorner) 1f else 0f,
            animationSpec = tween(durationMillis = 550),
        )

        // در RTL جهت افقی جابه‌جایی تاس برعکس می‌شود.
        val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // absoluteOffset ignores layout direction, so the horizontal sign is flipped by hand for
        // RTL.
        val horizontalDir = if (rtl) -1f else 1f
        val rollButtonSlotDp = ROLL_BUTTON_BOX

        Box(Modifier.fillMaxSize().background(gameBackdrop)) {
            // تختهٔ مربعی به اندازهٔ ضلع کوتاه‌تر منهای 8dp.
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // Example: an 800x400 dp area gives a 392 dp square board.
                val boardSize = (minOf(maxWidth, maxHeight) - 8.dp)
                MenchBoardCanvas(
                    vm.board,
                    pieceUis,
                    selectable,
                    vm::selectPiece,
                    Modifier.align(Alignment.Center).size(boardSize),
                )
                // تاس از مرکز به سمت گوشهٔ دکمهٔ «پرتاب تاس» می‌رود.
                if (ui.diceRollId != 0) {
                    // Before any roll, diceRollId is 0 and no dice is composed.
                    val cornerSize = DICE_CORNER_SIZE
                    // Linear in progress. At 0.5, 84 dp and 44 dp give 64 dp.
                    val dicePx = lerp(DICE_SIZE, cornerSize, cornerProgress)
                    val halfW = maxWidth / 2
                    val halfH = maxHeight / 2
                    // مقصد: بالای جعبهٔ دکمهٔ «پرتاب تاس» (پایین-end با فاصلهٔ SCREEN_PADDING)،
                    // با در نظر گرفتن نیمِ اندازهٔ فعلی تاس.
                    val dx = halfW - SCREEN_PADDING - (rollButtonSlotDp / 2)
                    // Worked example on 800x400 dp at progress 1: dicePx is 44, dx = 400 - 16 - 52
                    // = 332, and dy = 200 - 16 - 104 - 22 = 58. The offset is measured from the
                    // centre.
                    val dy = halfH - SCREEN_PADDING - rollButtonSlotDp - (dicePx / 2)
                    // رنگ تاس: رنگ آخرین تاس‌ریز که به رنگ روشن نزدیک شده؛ بدون تاس‌ریز همان رنگ روشن.
                    val roller = ui.lastRollerId
                    // The tint mixes the last roller's seat colour 80% toward the light face
                    // colour. Before anyone has rolled, the plain light colour is used.
                    val neutral = if (roller != null) {
                        lerp(colorOf(roller), Color(0xFFFBF7EE), 0.8f)
                    } else {
                        Color(0xFFFBF7EE)
                    }
                    // Alpha 0 hides the dice while keeping it in composition. It is visible only
                    // while the game is busy or pieces are selectable.
                    Box(
                        Modifier
                            .align(Alignment.Center)
                            .absoluteOffset(x = dx * (horizontalDir * cornerProgress), y = dy * cornerProgress)
                            .graphicsLayer { alpha = if (diceAnimating) 1f else 0f },
                    ) {
                        // diceRollId is passed alongside the value, so a repeated face value still
                        // comes with a new roll id.
                        Dice(
                            ui.diceValue,
                            ui.diceRollId,
                            size = dicePx,
                            faceColor = neutral,
                        )
                    }
                }
            }

            // سربرگ مشترک: بازیکنان، خروج و راهنما.
            GameHud(
                players = vm.playerIds.map { pid ->
                    val seat = vm.seatOf(pid)
                    // Counts this player's pieces that sit on their own seat's finish node. The
                    // label assumes four pieces each, e.g. "2/4" shown in Persian digits.
                    val finished = gameState.pieces.count {
                        it.ownerId == pid && it.nodeId == vm.board.finishNode(seat)
                    }
                    // The turn highlight turns off once the game ends. Only the current player
                    // gets the timer progress; everyone else gets 0.
                    HudPlayer(pid, vm.nameOf(pid), vm.avatarOf(pid), colorOf(pid),
                        "$finished/4".toPersianDigits(),
                        pid == turnPlayerId && !ended, pid == vm.selfId,
                        if (pid == turnPlayerId) ui.turnTimerProgress else 0f)
                },
                onExit = { showExitConfirm = true },
                onHelp = { showTutorial = true }, onPlayerClick = { profilePlayerId = it },
            )

            // دکمهٔ پرتاب تاس در گوشهٔ پایین-end.
            if (canRoll) {
                // Shown only while the controller allows a roll. It sits at the bottom-end with
                // the same padding used for the dice target.
                RollButton(
                    vm::roll,
                    "پرتاب تاس",
                    Modifier.align(Alignment.BottomEnd).padding(SCREEN_PADDING),
                )
            }
        }

        // All three must be non-null. Offline, chat and chatState are null, so this block is
        // skipped.
        if (chat != null && chatState != null && selfUserId != null) {
            // Free chat is allowed when the subscription status is null or active. Otherwise the
            // premium callback shows a prompt, while quick messages are wired regardless.
            BoxScopeChat(
                chatState,
                selfUserId,
                chat::open, chat::close,
                chat::send, chat::sendQuick,
                chat::toggleOpen,
                subscriptionStatus == null || subscriptionStatus!!.active,
                chat::sendQuick,
                {
                    subscriptionManager.promptPremium(
                        "برای چت آزاد در بازی اشتراک لازم است. پیام\u200cهای آماده و واکنش\u200cها رایگان\u200cاند."
                    )
                },
                Modifier.fillMaxSize(),
                chat::setMuted,
            )
        }

        // پوشش اتصال تا وقتی اتصال برقرار نشده.
        if (!ui.connected) {
            // Drawn after the board and chat, so it covers them. Its exit uses leaveGame, so
            // online it performs the full leave path.
            ConnectingCover(ui.connectionFailed, leaveGame)
        }

        // The profile action clears the dialog before pushing PlayerProfileScreen. Dismissing only
        // clears it.
        profilePlayerId?.let { pid ->
            PlayerProfileDialog(
                vm.nameOf(pid), vm.avatarOf(pid),
                vm.canViewProfiles,
                { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                { profilePlayerId = null },
            )
        }

        if (showTutorial) {
            // The flag is written only when the dialog is closed, not when it opens.
            MenchTutorialDialog(vm.isOnline, {
                showTutorial = false; markMenchTutorialSeen(tutorialStorage)
            })
        }

        // Hidden after the game ends even if the flag is still true, so the exit confirmation and
        // the result dialog never overlap.
        if (showExitConfirm && !ended) {
            AppConfirmDialog(
                "از بازی خارج می\u200cشوی؟",
                "با خروج، بازی را رها کرده\u200cای و نمی\u200cتوانی برگردی.",
                "خروج", "ادامه\u200cی بازی",
                { showExitConfirm = false; leaveGame() }, { showExitConfirm = false })
        }

        if (ended) {
            // The ranking is an ordered list of player ids. The local player won only if their id
            // is first, e.g. [self, b] gives "1. name" and "2. name" lines.
            val ranking = vm.ranking()
            val youWon = ranking.firstOrNull() == vm.selfId
            val body = ranking.mapIndexed { index, pid ->
                "${index + 1}. ${vm.nameOf(pid)}".toPersianDigits()
            }.joinToString("\n")
            // Online, both buttons leave. Offline, confirm replaces this screen with a new local
            // MenchGameScreen with the same arm count and a new key, and dismiss leaves.
            AppConfirmDialog(if (youWon) "تو برنده شدی!" else "بازی تمام شد", body,
                if (vm.isOnline) "بازگشت" else "بازی دوباره",
                if (vm.isOnline) "بازگشت" else "خروج",
                {
                    if (vm.isOnline) leaveGame()
                    else controllers.navigation.replace(MenchGameScreen(arms)) // بازی محلی تازه
                },
                leaveGame)
        }
    }

    companion object {
        /**
         * Both room and self id are non-null here, so the screen it builds always takes the online
         * branch.
         */
        fun online(arms: Int, roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            MenchGameScreen(arms, roomId, players, selfUserId)
    }
}
