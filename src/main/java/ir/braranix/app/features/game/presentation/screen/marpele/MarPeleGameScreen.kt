/*
 * Hosts one MarPele game in landscape, either offline against a local controller or online for a
 * room through RealtimeClient, with chat only online. The chosen MarPeleGameController exposes a
 * uiState flow, and the board, dice, HUD and roll button are all drawn from it. LaunchedEffects
 * keyed on counters such as noticeId, stepId, jumpId, diceRollId and the turn number make notices,
 * sounds and vibration fire once per change rather than on every recomposition. Profile, tutorial
 * and exit dialogs are driven by remembered flags, while the result dialog follows
 * vm.isFinished(). Leaving from the connecting cover, the exit confirmation or the result dialog
 * goes through leaveGame.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.coreui.app.LockScreenOrientation
import ir.braranix.app.coreui.app.ScreenOrientationLock
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.dice.Dice
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.haptics.rememberVibrator
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberGuessCorrectSound
import ir.braranix.app.coreui.sound.rememberGuessWrongSound
import ir.braranix.app.coreui.sound.rememberPieceStepSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.chat.BoxScopeChat
import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.game.presentation.screen.mench.menchArmColors
import ir.braranix.app.features.game.presentation.screen.razjangal.RollButton
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Edge of the dice while it sits at the board centre right after a roll. It shrinks toward
 * DICE_CORNER_SIZE as it moves to the corner.
 */
private val DICE_SIZE = 84.dp

private val DICE_CORNER_SIZE = 44.dp

/**
 * Side of the square area kept for the roll button at the bottom-end corner. The dice offset uses
 * it to park the dice just above that button.
 */
private val ROLL_BUTTON_BOX = 104.dp

/**
 * Inset of the roll button from the screen edge. The dice offset subtracts the same inset so the
 * dice and the button line up.
 */
private val SCREEN_PADDING = 16.dp

// Full-screen cover shown while the game connects; offers an exit button once connecting has failed.
@Composable
private fun ConnectingCover(failed: Boolean, onExit: () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .background(gameBackdrop),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده‌سازی بازی...",
                color = AppColors.text,
                fontSize = 16.sp
            )
            // The exit button shows only after a failure. While connection is still in progress,
            // only the message is shown.
            if (failed) {
                TextButton(onExit) {
                    Text("خروج")
                }
            }
        }
    }
}

/**
 * صفحهٔ بازی «مار و پله».
 *
 * دو حالت: آفلاین با ربات‌ها، و آنلاین با [roomId] و [selfUserId].
 */
class MarPeleGameScreen(
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    // کلید یکتا برای هر نمونه، تا «بازی دوباره» مدل تازه بگیرد.
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"

    /** Back goes through the exit confirmation below, so the swipe gesture is off. */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        // Requests landscape orientation. The board below sizes itself from the shorter side, so
        // it stays square either way.
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)
        val online = roomId != null && selfUserId != null
        // Online play needs both roomId and selfUserId, and if either is missing the offline model
        // is used. The online tag includes roomId, so each room gets its own controller. Offline
        // uses a fixed tag, and play again still gets a fresh model because each screen instance
        // has its own random key.
        val vm: MarPeleGameController = if (roomId != null && selfUserId != null) {
            val realtime: RealtimeClient = koinInject()
            rememberScreenModel(tag = "marpele-online-$roomId") {
                OnlineMarPeleGameViewModel(roomId, selfUserId, players, realtime)
            }
        } else {
            rememberScreenModel(tag = "marpele") { OfflineMarPeleGameViewModel() }
        }
        // The State object is kept alongside its value because the effect helpers below receive
        // uiState and can read the value current when they run, not a copy captured at launch.
        val uiState = vm.uiState.collectAsState()
        val ui by uiState

        // The seat number picks the colour, wrapping around menchArmColors. For example, with four
        // colours, seat 5 gets index 1.
        fun colorOf(playerId: String): Color = menchArmColors[vm.seatOf(playerId) % menchArmColors.size]

        val scope = rememberCoroutineScope()
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        var showExitConfirm by remember { mutableStateOf(false) }

        // چت فقط در حالت آنلاین.
        val chat = if (roomId != null && selfUserId != null) {
            val realtime: RealtimeClient = koinInject()
            // The chat display name is the self player's displayName from the room list, or a
            // fixed fallback when selfUserId is not among players.
            rememberScreenModel(tag = "marpele-chat-$roomId") {
                GameChatScreenModel(
                    roomId, selfUserId,
                    players.firstOrNull { it.userId == selfUserId }?.displayName ?: "من",
                    vm.avatarOf(selfUserId), realtime,
                )
            }
        } else null
        // This is null offline, so every chat element further down is skipped.
        val chatState = chat?.state?.collectAsState()?.value
        val subscriptionManager = koinInject<SubscriptionManager>()
        val subscriptionStatus by subscriptionManager.status.collectAsState()

        // خروج: آنلاین اتاق را ترک می‌کند و به پوستهٔ اصلی برمی‌گردد، آفلاین فقط pop.
        val leaveGame: () -> Unit = remember(vm, scope, controllers) {
            {
                // Leaving online is suspending, so it runs in the composition's coroutine scope.
                // Remembering against vm, scope and controllers keeps one lambda instance until
                // one of them changes.
                if (vm.isOnline) scope.launch { leaveMarPeleGame(vm, controllers) }
                else controllers.navigation.pop()
            }
        }

        // آموزش: بار اول خودکار، بعد از دکمهٔ راهنما.
        val tutorialStorage = remember { createFeedbackPrefsStorage() }
        // The tutorial opens on first composition only if the stored seen flag is unset. That flag
        // is written when the tutorial dialog is closed.
        var showTutorial by remember { mutableStateOf(!marPeleTutorialSeen(tutorialStorage)) }

        val notifications = LocalNotificationController.current
        // Each new noticeId restarts this effect and shows that notice once. Recomposing with the
        // same id does nothing.
        LaunchedEffect(ui.noticeId) { showMarPeleNotice(uiState, notifications) }

        // Always enabled, so system back only opens the exit confirmation and never leaves
        // directly.
        BackHandler(enabled = true) { showExitConfirm = true }

        // صداها و لرزش.
        val vibrator = rememberVibrator()
        val playStep = rememberPieceStepSound()
        // Restarts for each new stepId, and the helper reads the current state to decide whether
        // to play the step sound.
        LaunchedEffect(ui.stepId) { playStepIfStarted(uiState, playStep) }
        val playLadder = rememberGuessCorrectSound()
        val playSnake = rememberGuessWrongSound()
        // Each jumpId change hands the ladder and snake sounds, vm and the vibrator to one helper,
        // which picks the feedback from the current state.
        LaunchedEffect(ui.jumpId) { playJumpEffects(uiState, playLadder, playSnake, vm, vibrator) }
        val gameState = ui.gameState
        // Whether the game has ended is read from the controller, not from ui, on every
        // recomposition.
        val ended = vm.isFinished()
        val turnPlayerId = gameState.turn.currentPlayerId
        val playYourTurn = rememberYourTurnSound()
        // Keyed on the turn number and ended, so a new turn or the end of the game re-checks
        // whether to announce the turn. It uses the turnPlayerId and gameState of this
        // composition.
        LaunchedEffect(gameState.turn.number, ended) {
            playYourTurnEffects(ended, turnPlayerId, vm, gameState, playYourTurn, vibrator)
        }
        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        // Runs at first composition and again whenever ended changes. The helper gets ended and
        // decides between win and lose feedback.
        LaunchedEffect(ended) { playResultEffects(ended, vm, playWin, vibrator, playLose) }

        // مهره‌ها در گره نمایشی‌شان (در حین انیمیشن) یا گره وضعیت بازی.
        val pieceUis = remember(ui.pieceNodes, gameState.pieces) {
            // A piece listed in ui.pieceNodes is drawn at that node, otherwise at its node in the
            // game state. The list is rebuilt only when either remember key changes.
            gameState.pieces.map { p -> MarPelePieceUi(p.id, ui.pieceNodes[p.id] ?: p.nodeId, vm.seatOf(p.ownerId)) }
        }
        val canRoll = vm.canRoll(ui)

        // تاس بعد از پرتاب در مرکز می‌ماند و سپس به گوشهٔ دکمهٔ پرتاب می‌رود.
        val diceAtCornerState = remember(ui.diceRollId) { mutableStateOf(false) }
        val diceAtCorner by diceAtCornerState
        LaunchedEffect(ui.diceRollId) { markDiceAtCornerAfterHold(uiState, diceAtCornerState) }
        // Animates from 0 to 1 over 550 ms, and drives the dice size and offset together.
        val cornerProgress by animateFloatAsState(if (diceAtCorner) 1f else 0f, tween(550))
        // absoluteOffset is not mirrored in RTL, so the horizontal sign is flipped by hand.
        val horizontalDir = if (LocalLayoutDirection.current == LayoutDirection.Rtl) -1f else 1f

        Box(Modifier.fillMaxSize().background(gameBackdrop)) {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // The board is square on the shorter side, minus 8 dp. For example, an 800×400 dp
                // area gives a 392 dp board.
                val boardSize = minOf(maxWidth, maxHeight) - 8.dp
                MarPeleBoardCanvas(pieceUis, Modifier.align(Alignment.Center).size(boardSize))
                // A diceRollId of 0 means no roll has happened yet, so no dice is drawn.
                if (ui.diceRollId != 0) {
                    val dicePx = lerp(DICE_SIZE, DICE_CORNER_SIZE, cornerProgress)
                    // At full progress these move the dice centre from the screen centre to just
                    // above the roll button box. For example, on an 800×400 dp area, dx =
                    // 400−16−52 = 332 dp and dy = 200−16−104−22 = 58 dp, where 22 is half the 44
                    // dp corner dice.
                    val dx = maxWidth / 2 - SCREEN_PADDING - ROLL_BUTTON_BOX / 2
                    val dy = maxHeight / 2 - SCREEN_PADDING - ROLL_BUTTON_BOX - dicePx / 2
                    val roller = ui.lastRollerId
                    // The face blends 80% from the roller's seat colour toward a fixed light
                    // colour. With no roller, it is that light colour alone.
                    val face = if (roller != null) lerp(colorOf(roller), Color(0xFFFBF7EE), 0.8f) else Color(0xFFFBF7EE)
                    Box(
                        Modifier.align(Alignment.Center)
                            .absoluteOffset(x = dx * (horizontalDir * cornerProgress), y = dy * cornerProgress)
                            .graphicsLayer { alpha = if (ui.isBusy || canRoll) 1f else 0f },
                    ) {
                        Dice(ui.diceValue, ui.diceRollId, size = dicePx, faceColor = face)
                    }
                }
            }

            GameHud(
                players = vm.playerIds.map { pid ->
                    val square = gameState.pieces.firstOrNull { it.ownerId == pid }?.nodeId?.removePrefix("n") ?: "1"
                    // Only the turn holder is marked active, and only while the game has not
                    // ended. Only the turn holder gets the timer progress, and everyone else gets
                    // 0.
                    HudPlayer(
                        pid, vm.nameOf(pid), vm.avatarOf(pid), colorOf(pid),
                        square.toPersianDigits(),
                        pid == turnPlayerId && !ended, pid == vm.selfId,
                        if (pid == turnPlayerId) ui.turnTimerProgress else 0f,
                    )
                },
                onExit = { showExitConfirm = true },
                onHelp = { showTutorial = true },
                onPlayerClick = { profilePlayerId = it },
            )

            if (canRoll) {
                RollButton(vm.rollAction(), "پرتاب تاس", Modifier.align(Alignment.BottomEnd).padding(SCREEN_PADDING))
            }
        }

        // The selfUserId check lets the compiler treat it as non-null here, even though a non-null
        // chat already implies it.
        if (chat != null && chatState != null && selfUserId != null) {
            // Free chat is allowed while the subscription status is unknown (null) or active.
            // Otherwise the lambda below prompts for premium.
            BoxScopeChat(
                chatState,
                selfUserId,
                chat.chatOpenAction(), chat.chatCloseAction(),
                chat.chatSendAction(), chat.chatQuickSendAction(),
                ToggleGameChatOpen(chat),
                subscriptionStatus == null || subscriptionStatus!!.active,
                chat.chatQuickSendAction(),
                {
                    subscriptionManager.promptPremium(
                        "برای چت آزاد در بازی اشتراک لازم است. پیام\u200cهای آماده و واکنش\u200cها رایگان\u200cاند."
                    )
                },
                Modifier.fillMaxSize(),
                chat.chatMuteAction(),
            )
        }

        // Drawn after the board, HUD and chat, so it sits above them until ui.connected is true.
        if (!ui.connected) ConnectingCover(ui.connectionFailed, leaveGame)

        // Both dialog actions clear profilePlayerId first. Viewing a profile pushes
        // PlayerProfileScreen on top, so this game stays on the stack.
        profilePlayerId?.let { pid ->
            PlayerProfileDialog(
                vm.nameOf(pid), vm.avatarOf(pid),
                vm.canViewProfiles,
                { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                { profilePlayerId = null },
            )
        }

        if (showTutorial) {
            // Closing the tutorial stores the seen flag, so it opens by itself only until the
            // first time it is closed.
            MarPeleTutorialDialog(online) { showTutorial = false; markMarPeleTutorialSeen(tutorialStorage) }
        }

        // پس از پایان بازی، دیالوگ نتیجه جای تأیید خروج را می‌گیرد.
        if (showExitConfirm && !ended) {
            // Confirm clears the flag before leaving, and cancel only clears it.
            AppConfirmDialog(
                "از بازی خارج می\u200cشوی؟",
                "با خروج، بازی را رها کرده\u200cای و نمی\u200cتوانی برگردی.",
                "خروج", "ادامه\u200cی بازی",
                { showExitConfirm = false; leaveGame() }, { showExitConfirm = false },
            )
        }

        if (ended) {
            // The first entry of the ranking counts as the winner, and youWon compares it with
            // selfId.
            val ranking = vm.ranking()
            val youWon = ranking.firstOrNull() == vm.selfId
            // Each line is its 1-based position and the player name, for example "1. name", with
            // digits turned Persian across the whole line.
            val body = ranking.mapIndexed { index, pid -> "${index + 1}. ${vm.nameOf(pid)}".toPersianDigits() }
                .joinToString("\n")
            // Online both buttons leave; offline, confirm starts a new local game.
            AppConfirmDialog(
                if (youWon) "تو برنده شدی!" else "بازی تمام شد", body,
                if (vm.isOnline) "بازگشت" else "بازی دوباره",
                if (vm.isOnline) "بازگشت" else "خروج",
                { if (vm.isOnline) leaveGame() else controllers.navigation.replace(MarPeleGameScreen()) },
                leaveGame,
            )
        }
    }

    companion object {
        /** The online game of [roomId], entered from its started room. */
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            MarPeleGameScreen(roomId, players, selfUserId)
    }
}
