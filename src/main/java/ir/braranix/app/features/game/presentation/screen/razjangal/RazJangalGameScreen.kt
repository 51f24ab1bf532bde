/*
 * Runs one Raz Jangal match on screen: it picks an offline or realtime controller, collects its UI
 * state, and shows a connecting placeholder until a game state exists. After that, each
 * recomposition derives the legal commands, the move options of the chosen die, the destination
 * and capturable nodes and the treasure-guess actions, while keyed LaunchedEffects play sound and
 * vibration cues when ids or winners change. Drawing flows from Content into boardScope, which
 * fits the board image's aspect ratio under a left-to-right layout, and then into boardContent.
 * boardContent draws the BoardCanvas, an overlay layer that copies the canvas zoom and pan, and
 * the dice. Screen-local flags live in remembered MutableState holders that are passed down to the
 * helper methods that read and write them. Top-level functions turn game state into node and piece
 * visuals and pin overlays to fractional board positions.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.coreui.app.LockScreenOrientation
import ir.braranix.app.coreui.app.ScreenOrientationLock
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.board.BoardNodeUi
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.raz_jangal_board
import ir.braranix.app.coreui.haptics.rememberVibrator
import ir.braranix.app.coreui.overlay.dialog.AppAlertDialog
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberGuessCorrectSound
import ir.braranix.app.coreui.sound.rememberGuessWrongSound
import ir.braranix.app.coreui.sound.rememberPieceCaptureSound
import ir.braranix.app.coreui.sound.rememberPieceStepSound
import ir.braranix.app.coreui.sound.rememberTreeFanfareSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.features.game.presentation.chat.BoxScopeChat
import ir.braranix.app.features.game.presentation.chat.GameChatScreenModel
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.HudRailWidth
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.settings.data.GameFeedbackPrefs
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.engine.games.razjangal.RazJangalBoard
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.compose.resources.imageResource
import org.koin.compose.koinInject
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.braranix.app.coreui.component.board.BoardPieceUi
import ir.braranix.app.shared.subscription.SubscriptionStatus
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.lerp
import ir.braranix.app.coreui.component.board.BoardCanvas
import ir.braranix.app.coreui.component.dice.DicePair
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.engine.state.GameState
import kotlin.math.round

/**
 * A non-null offlineBots selects the offline controller with that many bots, and roomId, players
 * and selfUserId are then only used as shown below. Otherwise all of them feed the realtime
 * controller and the chat model. Because this is a data class, two screens built from equal
 * arguments compare equal.
 */
data class RazJangalGameScreen(
    private val roomId: String,
    private val players: List<RoomPlayerDto>,
    internal val selfUserId: String,
    private val offlineBots: Int? = null,
) : BaseSimpleScreen() {

    companion object {
        /**
         * Builds an offline screen with a fixed room id and self id and an empty player list. The
         * self lookup in Content then finds no player, but the chat that would use it is skipped
         * offline.
         */
        fun offline(botCount: Int = 3) =
            RazJangalGameScreen(roomId = "offline", players = emptyList(), selfUserId = "offline-you", offlineBots = botCount)
    }

    /**
     * Turns off swipe-back for this screen. The exits shown here are the exit confirmation dialog
     * and the winner overlay.
     */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        // The board layout and the HUD rails are built for landscape, so the orientation is locked
        // while this screen is shown.
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)

        val isOffline = offlineBots != null
        // offlineBots is a constructor val, so the same branch runs on every recomposition and the
        // composable call order stays stable. rememberScreenModel keeps the controller across
        // recompositions.
        val viewModel: RazJangalGameController = if (offlineBots != null) {
            rememberScreenModel { OfflineRazJangalGameViewModel(offlineBots) }
        } else {
            val realtime: RealtimeClient = koinInject()
            rememberScreenModel { RazJangalGameViewModel(roomId, selfUserId, players, realtime) }
        }
        // The State object itself is kept as well as the delegated value, because
        // playCaptureFeedback receives it and can read the newest UI state from inside its effect.
        val uiStateRef = viewModel.uiState.collectAsState()
        val uiState by uiStateRef
        val gameState = uiState.gameState
        // Returning early means that none of the remember calls, effects or dialogs below are
        // composed until the controller publishes a game state. The exit lambda is remembered per
        // controllers and replaces the whole navigation stack with MainShell.
        if (gameState == null) {
            ConnectingState(uiState.connectionFailed, remember(controllers) {
                {
                    controllers.navigation.replaceAll(MainShell())
                    Unit
                }
            })
            return
        }
        // Bundles the UI state and the non-null game state into one value, which the cue helpers
        // and the board code below read.
        val state = GameView(uiState, gameState)
        // The player id whose profile dialog is open; null means no dialog. The HUD and opponent
        // piece taps set it.
        val profilePlayerIdState = remember { mutableStateOf<String?>(null) }
        var profilePlayerId by profilePlayerIdState
        val showExitConfirmState = remember { mutableStateOf(false) }
        var showExitConfirm by showExitConfirmState
        // The storage is created once per composition. It decides whether the tutorial opens on
        // first entry and records when the tutorial has been dismissed.
        val tutorialStorage = remember { createFeedbackPrefsStorage() }
        val showTutorialState = remember {
            mutableStateOf(!razJangalTutorialSeen(tutorialStorage))
        }
        var showTutorial by showTutorialState
        val scope = rememberCoroutineScope()
        // Finds no player when the players list lacks selfUserId, which is always the case
        // offline. The chat model then uses the fallback display name.
        val selfPlayer = players.firstOrNull { it.userId == selfUserId }
        // Chat exists only online. It gets its own tagged screen model, and chatState below stays
        // null offline, so the chat overlay is skipped.
        val chat = if (isOffline) {
            null
        } else {
            val realtime: RealtimeClient = koinInject()
            rememberScreenModel(tag = "chat") {
                GameChatScreenModel(
                    roomId,
                    selfUserId,
                    selfPlayer?.displayName ?: "\u0645\u0646",
                    viewModel.avatarOf(selfUserId),
                    realtime,
                )
            }
        }
        val chatState = chat?.state?.collectAsState()?.value
        val subscriptionManager: SubscriptionManager = koinInject()
        // The status may be null. The chat receives subscriptionStatus?.active != false, which is
        // true when the status is null or active and false only when a known status is inactive.
        val subscriptionStatus by subscriptionManager.status.collectAsState()
        val playPieceStep = rememberPieceStepSound()
        // Each new pieceStepId restarts this effect, so one step sound is played per step event
        // rather than per recomposition.
        LaunchedEffect(state.pieceStepId) { playPieceStepIfNeeded(state, playPieceStep) }
        val feedbackPrefs: GameFeedbackPrefs = koinInject()
        val vibrator = rememberVibrator()
        val playPieceCapture = rememberPieceCaptureSound()
        val playTreeFanfare = rememberTreeFanfareSound()
        val playYourTurn = rememberYourTurnSound()
        // Keyed on both the current player and the winner, so the turn cue is re-evaluated when
        // the turn passes and when the game ends.
        LaunchedEffect(state.currentPlayerId, state.winnerId) {
            playYourTurnCue(state, this@RazJangalGameScreen, vibrator, playYourTurn)
        }
        val playGameWin = rememberGameWinSound()
        val playGameLose = rememberGameLoseSound()
        LaunchedEffect(state.winnerId) {
            playGameResultCue(state, this@RazJangalGameScreen, vibrator, playGameWin, playGameLose)
        }
        LaunchedEffect(state.revealedTreasure) { revealTreasureFanfare(state, playTreeFanfare) }
        val playGuessCorrect = rememberGuessCorrectSound()
        val playGuessWrong = rememberGuessWrongSound()
        LaunchedEffect(state.guessResultId) { playGuessFeedback(state, playGuessCorrect, playGuessWrong) }
        // Receives the live uiStateRef rather than a snapshot, so the capture feedback can check
        // the newest state after the effect starts.
        LaunchedEffect(state.pieceCaptureId) {
            playCaptureFeedback(state, playPieceCapture, selfUserId, vibrator, uiStateRef)
        }

        // Legal commands are fetched on every recomposition. rollCommand is the first Roll among
        // them and drives the roll button.
        val commands = viewModel.legalCommands()
        val rollCommand = commands.firstOrNull { it.command is Command.Roll }
        // Every interactive path on the board depends on this flag. It needs no animation in
        // progress, no command being sent, no winner, and the turn to be selfUserId's.
        val commandsEnabled =
            !state.isAnimating && !state.isSending && state.winnerId == null && state.currentPlayerId == selfUserId
        val currentPlayerColor = playerColorFor(state.gameState, state.currentPlayerId)
        // Move options are only asked for when commands are enabled. On other turns the lists
        // below are empty, so no markers, destinations or capturable nodes appear.
        val pendingOptions = if (commandsEnabled) viewModel.pendingMoveOptions(state.gameState) else emptyList()
        val hasPendingMove = pendingOptions.isNotEmpty()
        // Die indices that still have moves, deduplicated and sorted. For example, options on dice
        // 1, 0 and 1 give [0, 1].
        val availableDice = pendingOptions.map { it.second.dieIndex }.distinct().sorted()
        // Keyed on diceRollId, so a manual die choice is forgotten on each new roll.
        val pickedDieState = remember(state.diceRollId) { mutableStateOf<Int?>(null) }
        val pickedDie by pickedDieState
        // Keeps the player's pick while that die still has moves, otherwise falls back to the
        // lowest available die. For example, with a pick of 1 and availableDice [0], the selection
        // becomes 0; with no options it is null.
        val selectedDie = pickedDie?.takeIf { it in availableDice } ?: availableDice.firstOrNull()
        // Only options of the selected die become markers, each placed on its landing node with
        // its step count and command.
        val stageMarkers = pendingOptions
            .filter { it.second.dieIndex == selectedDie }
            .map { (command, option) -> DieHopMarker(option.landing, option.steps, command) }
        val destinationNodeIds = stageMarkers.map { it.nodeId }.toSet()
        // An opponent piece counts as capturable when it stands on a destination of the selected
        // die, judged against the current player. Node n0 is never treated as capturable.
        val capturableNodeIds = state.gameState.pieces
            .filter { it.ownerId != state.currentPlayerId && it.nodeId in destinationNodeIds && it.nodeId != "n0" }
            .map { it.nodeId }.toSet()
        // Invisible nodes (transparent, radius 0) with ids "diehop-<index>" sit on each marker's
        // landing point to receive clicks. getValue throws if a landing node has no layout
        // position.
        val stageClickNodes = stageMarkers.mapIndexed { index, marker ->
            val position = RazJangalBoard.layout.nodes.getValue(marker.nodeId)
            BoardNodeUi("diehop-$index", position.x, position.y, Color.Transparent, 0f)
        }
        // Maps each hop node id to its action. A marker with a null command gives a click that
        // does nothing.
        val stageActionByNodeId = stageMarkers.mapIndexed { index, marker ->
            "diehop-$index" to {
                val command = marker.command
                if (command != null) viewModel.onCommand(command)
            }
        }.toMap()
        // A declareTreasure choice among the legal commands opens the guess prompt below.
        val canDeclare = commandsEnabled && commands.any {
            val c = it.command
            c is Command.ChooseOption && c.choiceId == "declareTreasure"
        }
        // Takes the first ChooseOption whose optionId is "skip", from any choice. The guess
        // prompt's dismiss button sends it if it exists.
        val skipGuessCommand = commands.map { it.command }
            .filterIsInstance<Command.ChooseOption>()
            .firstOrNull { it.optionId == "skip" }
        // Guess mode and the pending guess are both keyed on the turn number, so a new turn starts
        // with neither.
        val guessingState = remember(state.gameState.turn.number) { mutableStateOf(false) }
        var guessing by guessingState
        // Leaves guess mode as soon as declaring is no longer legal, for example after the command
        // was sent.
        if (!canDeclare) {
            guessing = false
        }
        val pendingGuessState = remember(state.gameState.turn.number) { mutableStateOf<Command.ChooseOption?>(null) }
        var pendingGuess by pendingGuessState
        // Tree option id -> action that asks to confirm guessing that tree.
        val declareActionByNodeId: Map<String, () -> Unit> = if (commandsEnabled && guessing) {
            commands.mapNotNull { spec ->
                val c = spec.command
                // Skip is left out so that only tree options are clickable. A click only stores
                // the option in pendingGuess, which opens the confirmation dialog, and nothing is
                // sent yet.
                if (c is Command.ChooseOption && c.choiceId == "declareTreasure" && c.optionId != "skip") {
                    c.optionId to { pendingGuess = c }
                } else {
                    null
                }
            }.toMap()
        } else {
            emptyMap()
        }
        val diceAtCornerState = remember(state.diceRollId) { mutableStateOf(false) }
        val diceAtCorner by diceAtCornerState
        // The flag is reset to false on each new roll and only set after the dice have settled,
        // so the dice first show centred and then slide to the corner.
        LaunchedEffect(state.diceRollId, commandsEnabled, hasPendingMove) {
            showDiceAtCornerAfterDelay(commandsEnabled, hasPendingMove, diceAtCornerState)
        }
        // 0 is the centre of the board area and 1 is the bottom-end corner. The move takes 550 ms.
        val cornerProgressState = animateFloatAsState(if (diceAtCorner) 1f else 0f, tween(550))
        // Each die fades over 400 ms toward the target that dieAlphaTarget picks from the
        // animation state and the selected and available dice.
        val die1AlphaState = animateFloatAsState(dieAlphaTarget(state, selectedDie, availableDice, 0), tween(400))
        val die2AlphaState = animateFloatAsState(dieAlphaTarget(state, selectedDie, availableDice, 1), tween(400))
        val infiniteTransition = rememberInfiniteTransition("destinationPulse")
        // Moves from 0 to 1 in 650 ms and back, a full cycle of 1300 ms. boardNodesUi uses the
        // value to blend the destination colour and to grow the radius from 16 to 22.
        val pulseState = infiniteTransition.animateFloat(
            0f,
            1f,
            infiniteRepeatable(tween(650, easing = FastOutSlowInEasing), RepeatMode.Reverse),
            label = "destinationPulse",
        )
        // The board image, plus the layout's aspect ratio, which boardScope uses to fit the board
        // without distortion.
        val boardBitmap = imageResource(Res.drawable.raz_jangal_board)
        val boardAspect = RazJangalBoard.layout.aspectRatio
        val notifications = LocalNotificationController.current
        // Each new statusMessageId shows one status notification through the current notification
        // controller.
        LaunchedEffect(state.statusMessageId) { state.showGameStatusNotification(notifications) }

        // Children are layered in order, so the HUD, prompts, chat, winner overlay and dialogs
        // below draw over the board.
        Box(Modifier.fillMaxSize().background(gameBackdrop)) {
            // Safe-drawing insets plus HudRailWidth on both sides keep the board clear of the HUD
            // rails.
            Box(Modifier.fillMaxSize().safeDrawingPadding().padding(horizontal = HudRailWidth), contentAlignment = Alignment.Center) {
                boardScope(
                    boardAspect, currentPlayerColor, destinationNodeIds, declareActionByNodeId, stageClickNodes,
                    state, capturableNodeIds, stageActionByNodeId, boardBitmap, hasPendingMove, pulseState,
                    profilePlayerIdState, stageMarkers, cornerProgressState, availableDice, selectedDie,
                    pickedDieState, die1AlphaState, die2AlphaState,
                )
            }
            // One HUD entry per controller player id. The score reads the "treasuresFound"
            // counter, defaulting to 0, and is shown with Persian digits. The active mark needs
            // the current turn and no winner, and only the current player gets timer progress; the
            // others get 0.
            val playerHud = viewModel.playerIds.map { id ->
                val treasures = state.gameState.counters[id]?.get("treasuresFound") ?: 0
                HudPlayer(
                    id,
                    viewModel.nameOf(id),
                    viewModel.avatarOf(id),
                    playerColorFor(state.gameState, id),
                    "$treasures\u2605".toPersianDigits(),
                    id == state.currentPlayerId && state.winnerId == null,
                    id == selfUserId,
                    if (id == state.currentPlayerId) state.turnTimerProgress else 0f,
                )
            }
            // The HUD callbacks open the exit confirmation, reopen the tutorial and open a
            // player's profile dialog.
            GameHud(
                playerHud,
                { showExitConfirm = true },
                Modifier,
                { showTutorial = true },
                { profilePlayerId = it },
            )
            // Before rolling, the player is asked whether to guess. Confirming enters guess mode.
            // Dismissing sends the skip option, or does nothing if no skip command exists.
            if (canDeclare && !guessing) {
                AppConfirmDialog(
                    "\u06af\u0646\u062c \u0631\u0627 \u062d\u062f\u0633 \u0645\u06cc\u200c\u0632\u0646\u06cc\u061f",
                    "\u067e\u06cc\u0634 \u0627\u0632 \u067e\u0631\u062a\u0627\u0628 \u062a\u0627\u0633 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u062d\u062f\u0633 \u0628\u0632\u0646\u06cc \u06af\u0646\u062c\u0650 \u0641\u0639\u0644\u06cc \u0632\u06cc\u0631 \u06a9\u062f\u0627\u0645 \u062f\u0631\u062e\u062a \u0627\u0633\u062a. \u0627\u06af\u0631 \u062f\u0631\u0633\u062a \u0628\u0627\u0634\u062f \u06cc\u06a9 \u06af\u0646\u062c \u0645\u06cc\u200c\u06af\u06cc\u0631\u06cc\u061b \u0627\u06af\u0631 \u063a\u0644\u0637 \u0628\u0627\u0634\u062f \u0628\u0647 \u0634\u0631\u0648\u0639 \u0628\u0631\u0645\u06cc\u200c\u06af\u0631\u062f\u06cc.",
                    "\u0628\u0644\u0647\u060c \u062d\u062f\u0633 \u0645\u06cc\u200c\u0632\u0646\u0645",
                    "\u0646\u0647\u060c \u062a\u0627\u0633 \u0645\u06cc\u200c\u0627\u0646\u062f\u0627\u0632\u0645",
                    { guessing = true },
                    { if (skipGuessCommand != null) viewModel.onCommand(skipGuessCommand) },
                )
            }
            // The confirmation for a tapped tree shows the current target card read from the
            // game's custom "currentTarget" value. Dismissing clears only the pending guess and
            // stays in guess mode.
            pendingGuess?.let { guess ->
                val targetId = state.gameState.custom["currentTarget"]?.jsonPrimitive?.content
                AppAlertDialog(
                    onDismissRequest = { pendingGuess = null },
                    confirmButton = { guessButton(pendingGuessState, guessingState, viewModel, guess) },
                    dismissButton = { ClearGuessButton(pendingGuessState) },
                    title = { Text("\u062d\u062f\u0633 \u06af\u0646\u062c") },
                    text = { TargetCard(targetId) },
                )
            }
            // The guess-mode banner. Its cancel button leaves guess mode, and because declaring is
            // still legal the prompt at the top appears again.
            if (guessing) {
                Row(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .shadow(8.dp, RoundedCornerShape(16.dp))
                        .background(Color(0xE6101535), RoundedCornerShape(16.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "\u06cc\u06a9\u06cc \u0627\u0632 \u062f\u0631\u062e\u062a\u200c\u0647\u0627\u06cc \u0686\u0634\u0645\u06a9\u200c\u0632\u0646 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646",
                        color = Color.White,
                        fontSize = 14.sp,
                    )
                    TextButton(onClick = { guessing = false }) {
                        Text("\u0627\u0646\u0635\u0631\u0627\u0641")
                    }
                }
            }
            // The roll button appears whenever a Roll command is legal and guess mode is off. Its
            // label falls back to a fixed string when the command has none.
            if (rollCommand != null && !guessing) {
                RollButton(
                    { viewModel.onCommand(rollCommand.command) },
                    rollCommand.label ?: "\u067e\u0631\u062a\u0627\u0628 \u062a\u0627\u0633",
                    Modifier.align(Alignment.BottomEnd).padding(16.dp),
                )
            }
            if (showTutorial) {
                // Dismissing both hides the tutorial and records it as seen, so it does not open
                // on its own next time.
                RazJangalTutorialDialog({ hideTutorial(showTutorialState, tutorialStorage) })
            }
            // chatState is non-null only when chat exists, so this block runs online only. Chat
            // actions are bound to the chat model's methods, and the premium prompt runs for
            // features that need an active subscription.
            if (chat != null && chatState != null) {
                BoxScopeChat(
                    chatState,
                    selfUserId,
                    chat::open,
                    chat::close,
                    chat::send,
                    chat::sendQuick,
                    chat::toggleOpen,
                    subscriptionStatus?.active != false,
                    chat::sendQuick,
                    {
                        subscriptionManager.promptPremium("\u0628\u0631\u0627\u06cc \u0686\u062a \u0622\u0632\u0627\u062f \u062f\u0631 \u0628\u0627\u0632\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a. \u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u0622\u0645\u0627\u062f\u0647 \u0648 \u0648\u0627\u06a9\u0646\u0634\u200c\u0647\u0627 \u0631\u0627\u06cc\u06af\u0627\u0646\u200c\u0627\u0646\u062f.")
                    },
                    Modifier.fillMaxSize(),
                    chat::setMuted,
                )
            }
            // With a winner set, the overlay's exit leaves the game in the screen's coroutine
            // scope and opens the main shell.
            state.winnerId?.let { winnerId ->
                WinnerOverlay(
                    viewModel.nameOf(winnerId),
                    winnerId == selfUserId,
                    {
                        scope.launch { viewModel.leaveGameAndOpenMainShell(controllers) }
                    },
                )
            }
            if (showExitConfirm) {
                AppConfirmDialog(
                    "\u0627\u0632 \u0628\u0627\u0632\u06cc \u062e\u0627\u0631\u062c \u0645\u06cc\u200c\u0634\u0648\u06cc\u061f",
                    "\u0628\u0627 \u062e\u0631\u0648\u062c\u060c \u0628\u0627\u0632\u06cc \u0631\u0627 \u0631\u0647\u0627 \u06a9\u0631\u062f\u0647\u200c\u0627\u06cc \u0648 \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u0628\u0631\u06af\u0631\u062f\u06cc.",
                    "\u062e\u0631\u0648\u062c",
                    "\u0627\u062f\u0627\u0645\u0647\u200c\u06cc \u0628\u0627\u0632\u06cc",
                    { confirmExit(scope, showExitConfirmState, viewModel, controllers) },
                    { showExitConfirm = false },
                )
            }
            // View and close actions for the selected player's profile. Viewing clears the dialog
            // before navigating.
            profilePlayerId?.let { pid ->
                PlayerProfileDialog(
                    viewModel.nameOf(pid),
                    viewModel.avatarOf(pid),
                    viewModel.canViewProfiles,
                    { openProfile(profilePlayerIdState, pid, controllers) },
                    { profilePlayerId = null },
                )
            }
            // The revealed treasure stays on screen until the controller's dismissRevealedTreasure
            // clears it from the state.
            state.revealedTreasure?.let { revealed ->
                RevealedTreasureDialog(revealed, viewModel::dismissRevealedTreasure)
            }
        }
    }

    /**
     * Accessors over the hoisted state holders, so the helpers below can read and write them
     * without delegated properties.
     */
    private fun boardScaleValue(boardScale: MutableState<Float>): Float = boardScale.value

    private fun setBoardScale(boardScale: MutableState<Float>, value: Float) {
        boardScale.value = value
    }

    private fun boardOffsetValue(boardOffset: MutableState<Offset>): Offset = boardOffset.value

    private fun setBoardOffset(boardOffset: MutableState<Offset>, value: Offset) {
        boardOffset.value = value
    }

    private fun uiStateValue(uiState: State<RazJangalGameUiState>): RazJangalGameUiState = uiState.value

    private fun profilePlayerIdValue(profilePlayerId: MutableState<String?>): String? = profilePlayerId.value

    private fun setProfilePlayerId(profilePlayerId: MutableState<String?>, value: String?) {
        profilePlayerId.value = value
    }

    private fun showExitConfirmValue(showExitConfirm: MutableState<Boolean>): Boolean = showExitConfirm.value

    private fun setShowExitConfirm(showExitConfirm: MutableState<Boolean>, value: Boolean) {
        showExitConfirm.value = value
    }

    private fun showTutorialValue(showTutorial: MutableState<Boolean>): Boolean = showTutorial.value

    private fun setShowTutorial(showTutorial: MutableState<Boolean>, value: Boolean) {
        showTutorial.value = value
    }

    private fun subscriptionStatusValue(subscriptionStatus: State<SubscriptionStatus>): SubscriptionStatus =
        subscriptionStatus.value

    private fun pickedDieValue(pickedDie: MutableState<Int?>): Int? = pickedDie.value

    private fun setPickedDie(pickedDie: MutableState<Int?>, value: Int?) {
        pickedDie.value = value
    }

    private fun guessingValue(guessing: MutableState<Boolean>): Boolean = guessing.value

    private fun setGuessing(guessing: MutableState<Boolean>, value: Boolean) {
        guessing.value = value
    }

    private fun pendingGuessValue(pendingGuess: MutableState<Command.ChooseOption?>): Command.ChooseOption? =
        pendingGuess.value

    private fun setPendingGuess(pendingGuess: MutableState<Command.ChooseOption?>, value: Command.ChooseOption?) {
        pendingGuess.value = value
    }

    private fun diceAtCornerValue(diceAtCorner: MutableState<Boolean>): Boolean = diceAtCorner.value

    private fun setDiceAtCorner(diceAtCorner: MutableState<Boolean>, value: Boolean) {
        diceAtCorner.value = value
    }

    private fun cornerProgressValue(cornerProgress: State<Float>): Float = cornerProgress.value

    /**
     * While animating, both dice are fully opaque. Otherwise the selected die is opaque, another
     * die that still has moves is dimmed to 0.35, and a die with no moves is hidden. For example,
     * with available [0, 1] and selected 0, die 1 gets 0.35; with available [0], die 1 gets 0.
     */
    private fun dieAlphaTarget(state: GameView, selectedDie: Int?, availableDice: List<Int>, die: Int): Float =
        when {
            state.isAnimating -> 1f
            selectedDie == null || die != selectedDie -> if (die in availableDice) {
                0.35f
            } else {
                0f
            }
            else -> 1f
        }

    private fun die1AlphaValue(die1Alpha: State<Float>): Float = die1Alpha.value

    private fun die2AlphaValue(die2Alpha: State<Float>): Float = die2Alpha.value

    private fun pulseValue(pulse: State<Float>): Float = pulse.value

    private fun chooseGuess(option: Command, pendingGuess: MutableState<Command.ChooseOption?>) {
        // The cast throws if option is not a ChooseOption.
        setPendingGuess(pendingGuess, option as Command.ChooseOption)
    }

    // A stage action for the node takes precedence over a declare action.
    private fun runNodeAction(
        stageByNode: Map<String, () -> Unit>,
        declareByNode: Map<String, () -> Unit>,
        nodeId: String
    ) {
        (stageByNode[nodeId] ?: declareByNode[nodeId])?.invoke()
    }

    private fun showOwnerProfile(profilePlayerId: MutableState<String?>, piece: BoardPieceUi) {
        // Taps on one's own pieces, and on pieces without an owner, do nothing. An opponent piece
        // opens its owner's profile dialog.
        if (!piece.isOwnPiece) {
            piece.ownerId?.let { ownerId ->
                setProfilePlayerId(profilePlayerId, ownerId)
            }
        }
    }

    private fun updateBoardTransform(
        boardScale: MutableState<Float>,
        boardOffset: MutableState<Offset>,
        scale: Float,
        offset: Offset
    ) {
        // Stores the canvas's latest zoom and pan so the overlay layer in boardContent can apply
        // the same transform.
        setBoardScale(boardScale, scale)
        setBoardOffset(boardOffset, offset)
    }

    private fun applyDiceAlpha(diceVisible: Boolean, scope: GraphicsLayerScope) {
        // Hides the dice by alpha while they stay in the layout. Their click handlers are also
        // dropped while hidden.
        scope.alpha = if (diceVisible) 1f else 0f
    }

    /**
     * Draws inside the fitted board box: the canvas with highlighted destination, tree and hop
     * nodes, an overlay with the target card, gate marker and step pills that follows the canvas
     * zoom and pan, and the dice. The dice slide between the centre and the corner as
     * cornerProgress moves.
     */
    @Composable
    private fun boardContent(
        currentPlayerColor: Color,
        destinationNodeIds: Set<String>,
        declareActionByNodeId: Map<String, () -> Unit>,
        stageClickNodes: List<ir.braranix.app.coreui.component.board.BoardNodeUi>,
        state: GameView,
        capturableNodeIds: Set<String>,
        stageActionByNodeId: Map<String, () -> Unit>,
        boardBitmap: ImageBitmap,
        hasPendingMove: Boolean,
        pulse: State<Float>,
        profilePlayerId: MutableState<String?>,
        stageMarkers: List<DieHopMarker>,
        cornerProgress: State<Float>,
        availableDice: List<Int>,
        selectedDie: Int?,
        pickedDie: MutableState<Int?>,
        die1Alpha: State<Float>,
        die2Alpha: State<Float>,
        boxScope: BoxWithConstraintsScope,
    ) {
        // Local to this composable, so the zoom and pan reset whenever the board leaves
        // composition.
        val boardScale = remember { mutableStateOf(1f) }
        val boardOffset = remember { mutableStateOf(Offset.Zero) }

        BoardCanvas(
            nodes = boardNodesUi(
                destinationColor = currentPlayerColor,
                destinationNodeIds = destinationNodeIds + declareActionByNodeId.keys,
                pulse = pulseValue(pulse),
            ) + stageClickNodes,
            edges = emptyList(),
            pieces = boardPiecesUi(
                gameState = state.gameState,
                selfPlayerId = selfUserId,
                capturableNodeIds = capturableNodeIds,
            ),
            modifier = Modifier.clip(RoundedCornerShape(22.dp)),
            clickableNodeIds = stageActionByNodeId.keys + declareActionByNodeId.keys,
            onNodeClick = remember(stageActionByNodeId, declareActionByNodeId) {
                { nodeId: String ->
                    runNodeAction(stageActionByNodeId, declareActionByNodeId, nodeId)
                }
            },
            onPieceClick = remember {
                { boardPiece: BoardPieceUi -> showOwnerProfile(profilePlayerId, boardPiece) }
            },
            backgroundImage = boardBitmap,
            contentPadding = 0.dp,
            onTransformChange = remember {
                { zoom: Float, pan: Offset ->
                    updateBoardTransform(boardScale, boardOffset, zoom, pan)
                }
            },
        )

        // The maximum size of the fitted board box, passed to the markers and used for the dice's
        // corner offset.
        val boardMaxWidth = boxScope.maxWidth
        val boardMaxHeight = boxScope.maxHeight

        // === لایهٔ گنجینه/دروازه/نشانگر ===
        Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(22.dp))) {
            // Applies the zoom and pan reported by the canvas, so the cards and pills stay aligned
            // with the board nodes while the player zooms.
            Box(modifier = Modifier.fillMaxSize().graphicsLayer(
                scaleX = boardScaleValue(boardScale),
                scaleY = boardScaleValue(boardScale),
                translationX = boardOffsetValue(boardOffset).x,
                translationY = boardOffsetValue(boardOffset).y,
            )) {
                // Uses the same fractions as CASTLE_COURTYARD_X_FRACTION and
                // CASTLE_COURTYARD_Y_FRACTION. Nothing is drawn when there is no current target.
                TreasureTargetCard(
                    gameState = state.gameState,
                    modifier = Modifier.atFraction(fx = 0.855f, fy = 0.48f),
                )
                // The gate marker sits on node n57's layout position. getValue throws if the
                // layout lacks that node.
                val castleGate = RazJangalBoard.layout.nodes.getValue("n57")
                CastleGateMarker(
                    modifier = Modifier.atFraction(castleGate.x, castleGate.y),
                )
                // نشانگرهای روی خانه‌های قابل‌گرفتن نمایش داده نمی‌شوند.
                val displayMarkers = stageMarkers.filter { it.nodeId !in capturableNodeIds }

                DieHopMarkers(
                    markers = displayMarkers,
                    color = currentPlayerColor,
                    maxWidth = boardMaxWidth,
                    maxHeight = boardMaxHeight,
                )
            }
        }

        val diceValues = state.diceValues
        if (diceValues != null) {
            // The dice are shown during their roll animation and while the player still has a move
            // to choose.
            val diceVisible = state.isAnimating || hasPendingMove

            // As the progress goes from 0 to 1, the size shrinks from 84 dp to 34 dp and the
            // spacing from 24 dp to 10 dp. At 0.5 they are 59 dp and 17 dp.
            val dSize    = lerp(DICE_SIZE,    DICE_CORNER_SIZE, cornerProgressValue(cornerProgress))
            val dSpacing = lerp(DICE_SPACING, DICE_CORNER_SPACING, cornerProgressValue(cornerProgress))

            // The offset from the centre that puts the pair 10 dp from the bottom-right edge. For
            // an 800×450 dp board at progress 1, the pair is 78 dp wide, so targetX = 400 − 39 −
            // 10 = 351 and the right edge lands at 790. targetY = 225 − 17 − 10 = 198, so the
            // bottom edge lands at 440.
            val centeredDicePairWidthDp = dSize * 2 + dSpacing
            val targetX = (boxScope.maxWidth / 2) - (centeredDicePairWidthDp / 2) - 10.dp
            val targetY = (boxScope.maxHeight / 2) - (dSize / 2) - 10.dp

            Box(
                modifier = with(boxScope) { Modifier.align(Alignment.Center) }.absoluteOffset(
                    targetX * cornerProgressValue(cornerProgress),
                    targetY * cornerProgressValue(cornerProgress))
                    .graphicsLayer(block = remember(diceVisible) {
                        { layer: GraphicsLayerScope -> applyDiceAlpha(diceVisible, layer) }
                    }),
            ) {
                // A die is clickable only while the dice are visible, the die has moves and it is
                // not already selected. Clicking stores the pick, which becomes the selection
                // through selectedDie in Content.
                DicePair(
                    values = diceValues,
                    rollSignal = state.diceRollId,
                    diceSize = dSize,
                    spacing = dSpacing,
                    firstAlpha = die1AlphaValue(die1Alpha),
                    secondAlpha = die2AlphaValue(die2Alpha),
                    onFirstClick = if (diceVisible && 0 in availableDice && (selectedDie == null || selectedDie != 0))
                        remember(pickedDie) { { setPickedDie(pickedDie, 0) } } else null,
                    onSecondClick = if (diceVisible && 1 in availableDice && (selectedDie == null || selectedDie != 1))
                        remember(pickedDie) { { setPickedDie(pickedDie, 1) } } else null,
                )
            }
        }
    }

    /**
     * Sizes the board to the space left by the HUD rails, forces a left-to-right layout so
     * fractional x positions count from the left, and gives boardContent the framed box's scope.
     */
    @Composable
    private fun boardScope(
        boardAspect: Float,
        currentPlayerColor: Color,
        destinationNodeIds: Set<String>,
        declareActionByNodeId: Map<String, () -> Unit>,
        stageClickNodes: List<ir.braranix.app.coreui.component.board.BoardNodeUi>,
        state: GameView,
        capturableNodeIds: Set<String>,
        stageActionByNodeId: Map<String, () -> Unit>,
        boardBitmap: ImageBitmap,
        hasPendingMove: Boolean,
        pulse: State<Float>,
        profilePlayerId: MutableState<String?>,
        stageMarkers: List<DieHopMarker>,
        cornerProgress: State<Float>,
        availableDice: List<Int>,
        selectedDie: Int?,
        pickedDie: MutableState<Int?>,
        die1Alpha: State<Float>,
        die2Alpha: State<Float>,
    ) {
        BoxWithConstraints {
            // Fit the exact board image aspect within whatever space remains.
            val fitModifier = if (maxWidth / maxHeight > boardAspect) {
                Modifier.fillMaxHeight().aspectRatio(boardAspect)
            } else {
                Modifier.fillMaxWidth().aspectRatio(boardAspect)
            }
            // Force LTR inside the board.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // The shadow is not clipped, so it spreads outside the rounded frame. Inside,
                // boardContent gets this box's constraints as the board size.
                BoxWithConstraints(
                    modifier = fitModifier
                        .align(Alignment.Center)
                        .padding(2.dp)
                        .shadow(16.dp, RoundedCornerShape(22.dp), clip = false)
                        .background(Color(0xFF0E1438))
                        .border(2.dp, Color(0x55FFD98A), RoundedCornerShape(22.dp)),
                ) {
                    boardContent(
                        boxScope = this,
                        currentPlayerColor = currentPlayerColor,
                        destinationNodeIds = destinationNodeIds,
                        declareActionByNodeId = declareActionByNodeId,
                        stageClickNodes = stageClickNodes,
                        state = state,
                        capturableNodeIds = capturableNodeIds,
                        stageActionByNodeId = stageActionByNodeId,
                        boardBitmap = boardBitmap,
                        hasPendingMove = hasPendingMove,
                        pulse = pulse,
                        profilePlayerId = profilePlayerId,
                        stageMarkers = stageMarkers,
                        cornerProgress = cornerProgress,
                        availableDice = availableDice,
                        selectedDie = selectedDie,
                        pickedDie = pickedDie,
                        die1Alpha = die1Alpha,
                        die2Alpha = die2Alpha,
                    )
                }
            }
        }
    }

    private fun profileOpener(profilePlayerId: MutableState<String?>): (String) -> Unit = { id ->
            profilePlayerId.value = id
        }

    @Composable
    private fun guessButton(pendingGuess: MutableState<Command.ChooseOption?>, guessing: MutableState<Boolean>, viewModel: RazJangalGameController, guess: Command.ChooseOption) = TextButton(
                    onClick = remember(pendingGuess, guessing, viewModel, guess) {
                        {
                            // Clears the dialog and leaves guess mode before sending, so neither
                            // stays on screen while the command is being processed.
                            pendingGuess.value = null
                            guessing.value = false
                            viewModel.onCommand(guess)
                        }
                    },
                    content = { guessLabel() },
                )

    // Dismisses the pending guess without submitting it.
    @Composable
    private fun ClearGuessButton(pendingGuess: MutableState<Command.ChooseOption?>) {
        TextButton(onClick = { setPendingGuess(pendingGuess, null) }) { ClearGuessLabel() }
    }

    // Shows the target treasure card (if any) with the guess confirmation question.
    @Composable
    private fun TargetCard(targetId: String?) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The card is left out when the game has no current target, and the question text is
            // still shown.
            if (targetId != null) {
                TreasureCardFace(targetId, 96.dp)
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "فکر می‌کنی این گنج زیر درختی که زدی است؟ اگر اشتباه باشد به شروع برمی‌گردی.",
            )
        }
    }

    private fun hideTutorial(
        showTutorial: MutableState<Boolean>,
        tutorialStorage: FeedbackPrefsStorage,
    ) {
        // Hides the dialog first, then records in storage that the tutorial was seen, which the
        // initial showTutorial value reads.
        setShowTutorial(showTutorial, false)
        markRazJangalTutorialSeen(tutorialStorage)
    }

    private fun confirmExit(
        scope: CoroutineScope,
        showExitConfirm: MutableState<Boolean>,
        vm: RazJangalGameController,
        controllers: ScreenControllers,
    ) {
        // Closes the dialog immediately. Leaving runs in the screen's coroutine scope because it
        // suspends before navigating.
        setShowExitConfirm(showExitConfirm, false)
        scope.launch { vm.leaveGameAndOpenMainShell(controllers) }
    }

    private fun openProfile(
        profilePlayerId: MutableState<String?>,
        pid: String,
        controllers: ScreenControllers,
    ) {
        // Closes the profile dialog before pushing the full profile screen, so it is not open on
        // return.
        setProfilePlayerId(profilePlayerId, null)
        controllers.navigation.push(PlayerProfileScreen(pid))
    }
}

// The guess dialog's confirm and cancel labels.
@Composable
private fun guessLabel() = Text("\u0628\u0644\u0647")

@Composable
private fun ClearGuessLabel() = Text("\u0627\u0646\u0635\u0631\u0627\u0641")

// Piece colors, picked by the owner's index in the player list.
private val playerColors = listOf(
    Color(0xFFE53935),
    Color(0xFF1E88E5),
    Color(0xFF43A047),
    Color(0xFFFDD835),
)
/**
 * The base colour that destination nodes blend from toward the current player's colour as the
 * pulse rises.
 */
private val defaultTileColor = Color(0xFFFFD54F)

// Castle courtyard position as fractions of the board size.
private const val CASTLE_COURTYARD_X_FRACTION = 0.855f
private const val CASTLE_COURTYARD_Y_FRACTION = 0.480f
/**
 * The treasure card and gate marker sizes, used by TreasureTargetCard and CastleGateMarker.
 */
private val CASTLE_CARD_SIZE = 56.dp
private val GATE_MARKER_SIZE = 28.dp

/**
 * The dice size and spacing at the centre and in the corner. boardContent blends between each pair
 * with cornerProgress.
 */
internal val DICE_SIZE = 84.dp
internal val DICE_CORNER_SIZE = 34.dp
internal val DICE_SPACING = 24.dp
internal val DICE_CORNER_SPACING = 10.dp
private val DICE_CORNER_PADDING = 16.dp

private val HUD_BAR_HEIGHT = 58.dp
private val DICE_BAR_HEIGHT = 44.dp
private val DICE_TRAY_GAP = 4.dp

private const val DICE_SETTLE_HOLD_MS = 2300L

// Seat color of [playerId]; unknown players fall back to the first color.
internal fun playerColorFor(gameState: GameState, playerId: String): Color {
  // indexOfFirst returns −1 for an unknown id, which coerceAtLeast turns into 0. The modulo reuses
  // colours for more than four seats, so index 5 gets the second colour.
  val colorIndex = gameState.players.indexOfFirst { it.id == playerId }.coerceAtLeast(0)
  return playerColors[colorIndex % playerColors.size]
}

// Node visuals: destination nodes pulse from the default tile color toward [destinationColor] and
// grow with [pulse]; all other nodes are tinted and sized by their logic node type.
private fun boardNodesUi(
  destinationColor: Color,
  destinationNodeIds: Set<String>,
  pulse: Float,
): List<BoardNodeUi> =
  RazJangalBoard.layout.nodes.map { (nodeId, pos) ->
    if (nodeId in destinationNodeIds) {
      // Destination nodes grow from radius 16 to 22 and blend toward destinationColor as the pulse
      // goes from 0 to 1.
      BoardNodeUi(
        id = nodeId,
        x = pos.x,
        y = pos.y,
        color = lerp(defaultTileColor, destinationColor, pulse),
        radius = 16f + 6f * pulse,
      )
    } else {
      // Plain vertices faint grey; special ones tinted and larger.
      val node = RazJangalBoard.logic.nodes.firstOrNull { it.id == nodeId }
      // A layout node with no logic node has a null type and gets the grey colour and radius 10.
      // Tree and start nodes also get radius 10.
      BoardNodeUi(
        id = nodeId,
        x = pos.x,
        y = pos.y,
        color = when (node?.type) {
          "TREE" -> Color(0xFF28BEF8)
          "START" -> Color(0xAA66BB6A)
          "CASTLE_GATE" -> Color(0xFFFFB300)
          else -> Color(0x33616161)
        },
        radius = when (node?.type) {
          "NORMAL" -> 5f
          "CASTLE_GATE" -> 16f
          else -> 10f
        },
      )
    }
  }

// Pieces in their owner's seat color; opponents standing on [capturableNodeIds] are selectable.
internal fun boardPiecesUi(
  gameState: GameState,
  selfPlayerId: String,
  capturableNodeIds: Set<String> = emptySet(),
): List<BoardPieceUi> =
  gameState.pieces.map { piece ->
    val colorIndex = gameState.players.indexOfFirst { it.id == piece.ownerId }.coerceAtLeast(0)
    // Pieces use the same seat colours as playerColorFor. A capturable mark needs an opponent
    // piece of selfPlayerId on a capturable node. On other players' turns the capturable set is
    // empty, so no piece is marked.
    BoardPieceUi(
      id = piece.id,
      nodeId = piece.nodeId,
      color = playerColors[colorIndex % playerColors.size],
      radius = 28f,
      isOwnPiece = piece.ownerId == selfPlayerId,
      isCapturable = piece.ownerId != selfPlayerId && piece.nodeId in capturableNodeIds,
      ownerId = piece.ownerId,
    )
  }

// One step pill per marker, placed on the marker's node.
@Composable
private fun DieHopMarkers(
  markers: List<DieHopMarker>,
  color: Color,
  maxWidth: Dp,
  maxHeight: Dp,
) {
  // getValue throws if a marker's node has no layout position.
  markers.forEach { marker ->
    val pos = RazJangalBoard.layout.nodes.getValue(marker.nodeId)
    StepPill(
      steps = marker.steps,
      color = color,
      modifier = Modifier.atFraction(pos.x, pos.y),
    )
  }
}

// Positions the box's center at (fx·maxWidth, fy·maxHeight), snapped to whole pixels.
internal fun Modifier.atFraction(fx: Float, fy: Float): Modifier = layout { measurable, constraints ->
  val placeable = measurable.measure(Constraints())
  layout(constraints.maxWidth, constraints.maxHeight) {
    placeable.place(
      x = round(constraints.maxWidth * fx - placeable.width / 2f).toInt(),
      y = round(constraints.maxHeight * fy - placeable.height / 2f).toInt(),
    )
  }
}

// The current target treasure card; nothing is drawn while there is no target.
@Composable
internal fun TreasureTargetCard(gameState: GameState, modifier: Modifier = Modifier) {
  // Returns before drawing when the game's custom data has no "currentTarget" entry.
  val treasureId = gameState.custom["currentTarget"]?.jsonPrimitive?.content ?: return
  TreasureCardFace(treasureId = treasureId, size = CASTLE_CARD_SIZE, modifier = modifier)
}

@Composable
internal fun CastleGateMarker(modifier: Modifier = Modifier) {
  GateMarkerFace(size = GATE_MARKER_SIZE, modifier = modifier)
}

// Shows the image of a revealed treasure.
@Composable
internal fun RevealedTreasureDialog(revealed: RevealedTreasure, onDismiss: () -> Unit) {
  // Both the confirm button and a dismiss request call onDismiss. The icon and title slots are
  // left empty.
  AppAlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text("باشه") } },
    icon = {},
    title = {},
    text = {
      Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        TreasureImage(revealed.treasureId, size = 96.dp)
        Spacer(Modifier.height(8.dp))
        Text("این گنج پنهان شده است.")
      }
    },
    shape = RoundedCornerShape(24.dp),
    containerColor = AppColors.surface,
    confirmButtonContentColor = AppColors.accent,
    textContentColor = AppColors.text,
  )
}

// Full-screen placeholder while connecting; once [failed], it offers a way out.
@Composable
internal fun ConnectingState(failed: Boolean, onExit: () -> Unit) {
  // Uses the same backdrop as the game screen. The exit button appears only once connecting has
  // failed.
  Box(
    modifier = Modifier.fillMaxSize().background(gameBackdrop),
    contentAlignment = Alignment.Center,
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(12.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده\u200cسازی بازی...",
        color = AppColors.text,
        style = MaterialTheme.typography.titleMedium,
      )
      if (failed) {
        TextButton(onClick = onExit) { Text("خروج", color = AppColors.accent) }
      }
    }
  }
}

// Game-over dialog; it can only be left through the exit button.
@Composable
internal fun WinnerOverlay(
  winnerName: String,
  isSelf: Boolean,
  onExit: () -> Unit,
) {
  // The empty dismiss handler ignores outside taps and back presses. The title and text differ for
  // the winner and for everyone else.
  AppAlertDialog(
    onDismissRequest = {},
    confirmButton = { TextButton(onClick = onExit) { Text("خروج") } },
    icon = {},
    title = { Text(if (isSelf) "تو برنده شدی!" else "بازی تمام شد") },
    text = {
      Text(if (isSelf) "همه\u200cی گنج\u200cها را پیدا کردی." else "برنده: $winnerName")
    },
    shape = RoundedCornerShape(24.dp),
    containerColor = AppColors.surface,
    confirmButtonContentColor = AppColors.accent,
    textContentColor = AppColors.text,
  )
}
