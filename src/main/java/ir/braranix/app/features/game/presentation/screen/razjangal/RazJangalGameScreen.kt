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

data class RazJangalGameScreen(
    private val roomId: String,
    private val players: List<RoomPlayerDto>,
    private val selfUserId: String,
    private val offlineBots: Int? = null,
) : BaseSimpleScreen() {

    companion object {
        /**
         * Offline games have no room players, so names and avatars come from the view model.
         */
        fun offline(botCount: Int = 3) =
            RazJangalGameScreen(roomId = "offline", players = emptyList(), selfUserId = "offline-you", offlineBots = botCount)
    }

    /**
     * Leaving goes only through the exit confirmation or the winner overlay.
     */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)

        // Offline mode uses the local bot model and has no chat. Online mode uses the realtime
        // client for both game and chat.
        val isOffline = offlineBots != null
        val viewModel: RazJangalGameController = if (offlineBots != null) {
            rememberScreenModel { OfflineRazJangalGameViewModel(offlineBots) }
        } else {
            val realtime: RealtimeClient = koinInject()
            rememberScreenModel { RazJangalGameViewModel(roomId, selfUserId, players, realtime) }
        }
        val uiState by viewModel.uiState.collectAsState()
        val gameState = uiState.gameState
        if (gameState == null) {
            // Remembered per controllers so the fallback callback keeps one identity across
            // recompositions.
            ConnectingState(uiState.connectionFailed, remember(controllers) {
                {
                    controllers.navigation.replaceAll(MainShell())
                    Unit
                }
            })
            // Nothing below composes until the first game state arrives. Until then only the
            // connecting view shows, with a way back to the main shell.
            return
        }
        val state = GameView(uiState, gameState)
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        var showExitConfirm by remember { mutableStateOf(false) }
        val tutorialStorage = remember { createFeedbackPrefsStorage() }
        var showTutorial by remember {
            mutableStateOf(!razJangalTutorialSeen(tutorialStorage))
        }
        val scope = rememberCoroutineScope()
        // This can be null, for example offline. The chat name then falls back to the literal
        // below.
        val selfPlayer = players.firstOrNull { it.userId == selfUserId }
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
        val subscriptionStatus by subscriptionManager.status.collectAsState()
        val playPieceStep = rememberPieceStepSound()
        // Each sound effect below is keyed on an event id, so it fires once per event and stays
        // silent while the id is null.
        LaunchedEffect(state.pieceStepId) { if (state.pieceStepId != null) playPieceStep() }
        val feedbackPrefs: GameFeedbackPrefs = koinInject()
        val vibrator = rememberVibrator()
        val playPieceCapture = rememberPieceCaptureSound()
        val playTreeFanfare = rememberTreeFanfareSound()
        val playYourTurn = rememberYourTurnSound()
        // Keyed on the winner too, so no turn cue plays once the game is over.
        LaunchedEffect(state.currentPlayerId, state.winnerId) {
            if (state.currentPlayerId == selfUserId && state.winnerId == null) {
                playYourTurn()
                vibrator.vibrate()
            }
        }
        val playGameWin = rememberGameWinSound()
        val playGameLose = rememberGameLoseSound()
        // Only a win vibrates; a loss plays sound alone.
        LaunchedEffect(state.winnerId) {
            val winnerId = state.winnerId ?: return@LaunchedEffect
            if (winnerId == selfUserId) {
                playGameWin()
                vibrator.vibrate()
            } else {
                playGameLose()
            }
        }
        LaunchedEffect(state.revealedTreasure) {
            if (state.revealedTreasure != null) playTreeFanfare()
        }
        val playGuessCorrect = rememberGuessCorrectSound()
        val playGuessWrong = rememberGuessWrongSound()
        LaunchedEffect(state.guessResultId) {
            if (state.guessResultId != null) {
                if (state.lastGuessCorrect == true) playGuessCorrect() else playGuessWrong()
            }
        }
        LaunchedEffect(state.pieceCaptureId) {
            if (state.pieceCaptureId != null) {
                playPieceCapture()
                // Vibrate only when the captured piece belongs to this player.
                if (uiState.lastCapturedOwnerId == selfUserId) vibrator.vibrate()
            }
        }

        // The roll is offered as its own button, separate from board moves.
        val commands = viewModel.legalCommands()
        val rollCommand = commands.firstOrNull { it.command is Command.Roll }
        // Commands are accepted only on this player's turn, with no animation or send in flight
        // and no winner yet.
        val commandsEnabled =
            !state.isAnimating && !state.isSending && state.winnerId == null && state.currentPlayerId == selfUserId
        val currentPlayerColor = playerColorFor(state.gameState, state.currentPlayerId)
        // Options are computed only when this player may act. An empty list hides the dice row and
        // the landing highlights.
        val pendingOptions = if (commandsEnabled) viewModel.pendingMoveOptions(state.gameState) else emptyList()
        val hasPendingMove = pendingOptions.isNotEmpty()
        val availableDice = pendingOptions.map { it.second.dieIndex }.distinct().sorted()
        // Keyed on the roll id, so a die picked for one roll never carries over to the next.
        var pickedDie by remember(state.diceRollId) { mutableStateOf<Int?>(null) }
        // If the picked die is no longer usable, fall back to the lowest usable index. This is
        // null when no move is pending.
        val selectedDie = pickedDie?.takeIf { it in availableDice } ?: availableDice.firstOrNull()
        val stageMarkers = pendingOptions
            .filter { it.second.dieIndex == selectedDie }
            .map { (command, option) -> DieHopMarker(option.landing, option.steps, command) }
        val destinationNodeIds = stageMarkers.map { it.nodeId }.toSet()
        val capturableNodeIds = state.gameState.pieces
            .filter { it.ownerId != state.currentPlayerId && it.nodeId in destinationNodeIds && it.nodeId != "n0" }
            .map { it.nodeId }.toSet()
        // Each hop marker gets a synthetic id, "diehop-<index>", which joins its hit box to the
        // matching action below.
        val stageClickNodes = stageMarkers.mapIndexed { index, marker ->
            val position = RazJangalBoard.layout.nodes.getValue(marker.nodeId)
            BoardNodeUi("diehop-$index", position.x, position.y, Color.Transparent, 0f)
        }
        val stageActionByNodeId = stageMarkers.mapIndexed { index, marker ->
            "diehop-$index" to {
                val command = marker.command
                // A marker without a command does nothing when tapped.
                if (command != null) viewModel.onCommand(command)
            }
        }.toMap()
        // Declaring is available only while commands are enabled and the engine lists the
        // "declareTreasure" choice.
        val canDeclare = commandsEnabled && commands.any {
            val c = it.command
            c is Command.ChooseOption && c.choiceId == "declareTreasure"
        }
        val skipGuessCommand = commands.map { it.command }
            .filterIsInstance<Command.ChooseOption>()
            .firstOrNull { it.optionId == "skip" }
        // Guess mode and the pending guess are keyed on the turn number, so both drop when the
        // turn changes.
        var guessing by remember(state.gameState.turn.number) { mutableStateOf(false) }
        // Guess mode is forced off the moment declaring stops being legal, for example after the
        // choice has been sent.
        if (!canDeclare) {
            guessing = false
        }
        var pendingGuess by remember(state.gameState.turn.number) { mutableStateOf<Command.ChooseOption?>(null) }
        // Tree option id -> action that asks to confirm guessing that tree.
        val declareActionByNodeId: Map<String, () -> Unit> = if (commandsEnabled && guessing) {
            commands.mapNotNull { spec ->
                val c = spec.command
                if (c is Command.ChooseOption && c.choiceId == "declareTreasure" && c.optionId != "skip") {
                    c.optionId to { pendingGuess = c }
                } else {
                    null
                }
            }.toMap()
        } else {
            emptyMap()
        }
        var diceAtCorner by remember(state.diceRollId) { mutableStateOf(false) }
        // The flag is reset to false on each new roll and only set here, after composition, so the
        // dice row first appears centred and then slides to the corner.
        LaunchedEffect(state.diceRollId, commandsEnabled, hasPendingMove) {
            diceAtCorner = commandsEnabled && hasPendingMove
        }
        // Bias 0 is the centre of the board area and 1 is the bottom-end corner. The move takes
        // 550 ms.
        val cornerProgress by animateFloatAsState(if (diceAtCorner) 1f else 0f, tween(550))

        // Dims dice that cannot be used for the current move.
        fun dieAlphaTarget(state: GameView, selectedDie: Int?, availableDice: List<Int>, index: Int): Float = when {
            state.isAnimating || availableDice.isEmpty() -> 1f
            index == selectedDie -> 1f
            index in availableDice -> 0.55f
            else -> 0.25f
        }

        val die1Alpha by animateFloatAsState(dieAlphaTarget(state, selectedDie, availableDice, 0), tween(400))
        val die2Alpha by animateFloatAsState(dieAlphaTarget(state, selectedDie, availableDice, 1), tween(400))
        val infiniteTransition = rememberInfiniteTransition("destinationPulse")
        val pulse by infiniteTransition.animateFloat(
            0f,
            1f,
            infiniteRepeatable(tween(650, easing = FastOutSlowInEasing), RepeatMode.Reverse),
            label = "destinationPulse",
        )
        val boardBitmap = imageResource(Res.drawable.raz_jangal_board)
        val boardAspect = RazJangalBoard.layout.aspectRatio
        val notifications = LocalNotificationController.current
        // Keyed on the message id rather than the text, so the same text can be shown again.
        LaunchedEffect(state.statusMessageId) {
            state.statusMessage?.let { notifications.show(it) }
        }

        Box(Modifier.fillMaxSize().background(gameBackdrop)) {
            BoxWithConstraints(
                Modifier.fillMaxSize()
                    .safeDrawingPadding()
                    .padding(horizontal = HudRailWidth),
            ) {
                // Fit the board to the space while keeping its aspect ratio. For example, aspect
                // 1.5 in 800×400 dp gives min(800, 600) = 600 dp wide and 400 dp high.
                val boardWidth = minOf(maxWidth, maxHeight * boardAspect)
                val boardHeight = boardWidth / boardAspect
                Box(Modifier.align(Alignment.Center).size(boardWidth, boardHeight)) {
                    Image(bitmap = boardBitmap, contentDescription = null, modifier = Modifier.fillMaxSize())
                    Canvas(Modifier.fillMaxSize()) {
                        val nodes = RazJangalBoard.layout.nodes
                        // Rings are drawn before pieces so pieces stay visible on top. Radius
                        // pulses between 3% and 4.5% of the shorter side; alpha pulses between 0.4
                        // and 0.8.
                        for (nodeId in destinationNodeIds) {
                            // Node ids missing from the layout are skipped rather than failing.
                            val position = nodes[nodeId] ?: continue
                            val ringColor = if (nodeId in capturableNodeIds) Color.Red else currentPlayerColor
                            drawCircle(
                                color = ringColor,
                                radius = size.minDimension * (0.03f + 0.015f * pulse),
                                center = Offset(position.x * size.width, position.y * size.height),
                                alpha = 0.4f + 0.4f * pulse,
                            )
                        }
                        for (piece in state.gameState.pieces) {
                            val position = nodes[piece.nodeId] ?: continue
                            drawCircle(
                                color = playerColorFor(state.gameState, piece.ownerId),
                                radius = size.minDimension * 0.025f,
                                center = Offset(position.x * size.width, position.y * size.height),
                            )
                        }
                    }
                    // Hit boxes are stacked in this order: pieces, then trees, then hop targets.
                    // Later boxes sit on top and take taps first, so a hop target wins over a
                    // piece on the same node.
                    for (piece in state.gameState.pieces) {
                        val position = RazJangalBoard.layout.nodes[piece.nodeId] ?: continue
                        Box(
                            Modifier
                                .offset(boardWidth * position.x - 14.dp, boardHeight * position.y - 14.dp)
                                .size(28.dp)
                                .clickable { profilePlayerId = piece.ownerId },
                        )
                    }
                    for ((nodeId, action) in declareActionByNodeId) {
                        val position = RazJangalBoard.layout.nodes[nodeId] ?: continue
                        Box(
                            Modifier
                                .offset(boardWidth * position.x - 18.dp, boardHeight * position.y - 18.dp)
                                .size(36.dp)
                                .clickable(onClick = action),
                        )
                    }
                    for (node in stageClickNodes) {
                        val action = stageActionByNodeId[node.id] ?: continue
                        Box(
                            Modifier
                                .offset(boardWidth * node.x - 18.dp, boardHeight * node.y - 18.dp)
                                .size(36.dp)
                                .clickable(onClick = action),
                        )
                    }
                }
                if (hasPendingMove) {
                    Row(
                        Modifier.align(BiasAlignment(cornerProgress, cornerProgress)).padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // There are always two dice slots. A slot can be tapped only if it has a
                        // usable move.
                        for (index in 0..1) {
                            val alpha = if (index == 0) die1Alpha else die2Alpha
                            Box(
                                Modifier
                                    .size(40.dp)
                                    .alpha(alpha)
                                    .background(
                                        if (index == selectedDie) currentPlayerColor else Color.White,
                                        RoundedCornerShape(8.dp),
                                    )
                                    .clickable(enabled = index in availableDice) { pickedDie = index },
                            )
                        }
                    }
                }
            }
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
            GameHud(
                playerHud,
                { showExitConfirm = true },
                Modifier,
                { showTutorial = true },
                { profilePlayerId = it },
            )
            // While declaring is legal and the player is not already picking a tree, this prompt
            // stays up. Declining sends the "skip" option, or does nothing if the engine offered
            // none.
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
            pendingGuess?.let { guess ->
                val targetId = state.gameState.custom["currentTarget"]?.jsonPrimitive?.content
                AppAlertDialog(
                    onDismissRequest = { pendingGuess = null },
                    confirmButton = {
                        TextButton(onClick = {
                            pendingGuess = null
                            guessing = false
                            viewModel.onCommand(guess)
                        }) {
                            Text("\u0628\u0644\u0647")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { pendingGuess = null }) {
                            Text("\u0627\u0646\u0635\u0631\u0627\u0641")
                        }
                    },
                    title = { Text("\u062d\u062f\u0633 \u06af\u0646\u062c") },
                    text = { Text(targetId.orEmpty()) },
                )
            }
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
            // The roll button is hidden while the player is picking a tree.
            if (rollCommand != null && !guessing) {
                RollButton(
                    { viewModel.onCommand(rollCommand.command) },
                    rollCommand.label ?: "\u067e\u0631\u062a\u0627\u0628 \u062a\u0627\u0633",
                    Modifier.align(Alignment.BottomEnd).padding(16.dp),
                )
            }
            if (showTutorial) {
                RazJangalTutorialDialog({
                    // The tutorial is stored as seen only when it is dismissed, so an interrupted
                    // first viewing shows again.
                    markRazJangalTutorialSeen(tutorialStorage)
                    showTutorial = false
                })
            }
            if (chat != null && chatState != null) {
                BoxScopeChat(
                    chatState,
                    selfUserId,
                    chat::open,
                    chat::close,
                    chat::onInputChange,
                    chat::sendText,
                    chat::markSeen,
                    subscriptionStatus?.active != false,
                    chat::sendQuick,
                    {
                        subscriptionManager.promptPremium("\u0628\u0631\u0627\u06cc \u0686\u062a \u0622\u0632\u0627\u062f \u062f\u0631 \u0628\u0627\u0632\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0644\u0627\u0632\u0645 \u0627\u0633\u062a. \u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u0622\u0645\u0627\u062f\u0647 \u0648 \u0648\u0627\u06a9\u0646\u0634\u200c\u0647\u0627 \u0631\u0627\u06cc\u06af\u0627\u0646\u200c\u0627\u0646\u062f.")
                    },
                    Modifier.fillMaxSize(),
                )
            }
            state.winnerId?.let { winnerId ->
                WinnerOverlay(
                    viewModel.nameOf(winnerId),
                    winnerId == selfUserId,
                    {
                        // The game is left before navigating, and replacing the whole stack keeps
                        // this screen from being returned to.
                        scope.launch {
                            viewModel.leaveGame()
                            controllers.navigation.replaceAll(MainShell())
                        }
                    },
                )
            }
            if (showExitConfirm) {
                AppConfirmDialog(
                    "\u0627\u0632 \u0628\u0627\u0632\u06cc \u062e\u0627\u0631\u062c \u0645\u06cc\u200c\u0634\u0648\u06cc\u061f",
                    "\u0628\u0627 \u062e\u0631\u0648\u062c\u060c \u0628\u0627\u0632\u06cc \u0631\u0627 \u0631\u0647\u0627 \u06a9\u0631\u062f\u0647\u200c\u0627\u06cc \u0648 \u0646\u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u0628\u0631\u06af\u0631\u062f\u06cc.",
                    "\u062e\u0631\u0648\u062c",
                    "\u0627\u062f\u0627\u0645\u0647\u200c\u06cc \u0628\u0627\u0632\u06cc",
                    {
                        showExitConfirm = false
                        scope.launch {
                            viewModel.leaveGame()
                            controllers.navigation.replaceAll(MainShell())
                        }
                    },
                    { showExitConfirm = false },
                )
            }
            profilePlayerId?.let { pid ->
                PlayerProfileDialog(
                    viewModel.nameOf(pid),
                    viewModel.avatarOf(pid),
                    viewModel.canViewProfiles,
                    {
                        profilePlayerId = null
                        controllers.openUserProfile(pid)
                    },
                    { profilePlayerId = null },
                )
            }
            state.revealedTreasure?.let { revealed ->
                RevealedTreasureDialog(revealed, viewModel::dismissRevealedTreasure)
            }
        }
    }

}
