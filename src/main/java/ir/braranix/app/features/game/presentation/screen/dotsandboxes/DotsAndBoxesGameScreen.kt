/*
 * Runs a Dots and Boxes match on a 7 by 7 dot grid, either online against room players or offline
 * against a bot, and draws it on a Canvas beneath a HUD and dialogs. The screen picks a
 * DotsAndBoxesGameController, collects its uiState and derives two maps from each game state:
 * claimed edges to owner ids, and completed boxes to owner ids. Board and drawBoard use only those
 * maps to paint the grid. Taps are matched to the nearest unclaimed edge and handed to the
 * controller's draw method. Sounds, the turn cue, the tutorial, the exit dialog and the result
 * dialog are all driven by fields of that same state.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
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
import ir.braranix.app.coreui.sound.rememberPieceStepSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic
import ir.braranix.app.shared.rooms.RoomPlayerDto
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.theme.AppColors

class DotsAndBoxesGameScreen(
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    /**
     * A random suffix gives every instance its own key, so a replayed match is a separate screen
     * rather than a reuse of the finished one.
     */
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    /**
     * Swipe-back is turned off and the back button only opens the exit dialog, so a match can be
     * left only through leaveGame or navigation.
     */
    override val swipeBackEnabled: Boolean = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)
        // Online if a room + self id were supplied; otherwise a bot match.
        val vm: DotsAndBoxesGameController = if (roomId != null && selfUserId != null) {
            val realtime = koinInject<RealtimeClient>()
            // The tag includes the room id, so each room gets its own online model.
            rememberScreenModel(tag = "dots-online-$roomId") {
                OnlineDotsAndBoxesGameViewModel(roomId, selfUserId, players, realtime)
            }
        } else {
            rememberScreenModel(tag = "dots_and_boxes") {
                OfflineDotsAndBoxesGameViewModel()
            }
        }
        val ui by vm.uiState.collectAsState()
        val scope = rememberCoroutineScope()
        // Online games leave through the suspending leaveGame helper in a coroutine, while offline
        // games just pop the screen.
        val leaveGame: () -> Unit = {
            if (vm.isOnline) scope.launch { leaveGame(vm, controllers) }
            else controllers.navigation.pop()
        }
        var showExit by remember { mutableStateOf(false) }
        // Tutorial auto-opens until it has been dismissed once.
        val storage = remember { createFeedbackPrefsStorage() }
        var showTutorial by remember {
            mutableStateOf(!dotsTutorialSeen(storage))
        }

        BackHandler(true) { showExit = true }

        // --- sound cues ---
        val playStep = rememberPieceStepSound()
        // Keyed on the piece count, so the step sound plays once for each new piece, including on
        // first composition if pieces already exist, and stays silent after the match ends.
        LaunchedEffect(ui.gameState.pieces.size) {
            if (ui.gameState.pieces.isNotEmpty() && !ui.finished) playStep()
        }
        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        // The first id in ranking() is taken as the winner, and a draw plays no sound.
        LaunchedEffect(ui.finished) {
            if (ui.finished) {
                when {
                    vm.isDraw() -> Unit
                    vm.ranking().first() == vm.selfId -> playWin()
                    else -> playLose()
                }
            }
        }
        val playYourTurn = rememberYourTurnSound()
        // Keying on the turn number replays the cue when a later turn comes back to the local
        // player, not only when the current player id changes.
        LaunchedEffect(ui.gameState.turn.number, ui.finished) {
            if (!ui.finished && ui.gameState.turn.currentPlayerId == vm.selfId) playYourTurn()
        }

        val current = ui.gameState.turn.currentPlayerId

        // Derive edge claims + completed-box owners once per state.
        val gameState = ui.gameState
        // Only edge pieces are kept. If two pieces share a nodeId, associate keeps the later one.
        val edgeOwners = remember(gameState) {
            gameState.pieces
                .filter { DotsAndBoxesLogic.isEdge(it.nodeId) }
                .associate { it.nodeId to it.ownerId!! }
        }
        val boxOwners = remember(gameState) { DotsAndBoxesLogic.boxOwners(gameState) }

        fun colorOf(vm: DotsAndBoxesGameController, id: String): Color =
            if (id == vm.selfId) SelfColor else BotColor

        Box(
            Modifier.fillMaxSize().background(gameBackdrop),
            contentAlignment = Alignment.TopStart,
        ) {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // The board is square, using the smaller screen side minus an 8 dp margin, so
                // Board can treat its width as its height.
                val side = minOf(maxWidth, maxHeight) - 8.dp
                Board(
                    edgeOwners = edgeOwners,
                    boxOwners = boxOwners,
                    selfId = vm.selfId,
                    lastEdge = ui.lastEdge,
                    onTapEdge = vm::draw,
                    modifier = Modifier.align(Alignment.Center).size(side),
                )
            }

            // Each player's stat is the number of boxes they own; only the
            // local player's chip shows the turn timer.
            val hudPlayers = vm.playerIds.map { id ->
                val count = boxOwners.values.count { it == id }
                // The HUD score counts boxes in boxOwners, while the result dialog uses vm.score,
                // so the two come from different sources.
                HudPlayer(
                    id = id,
                    name = vm.nameOf(id),
                    avatarId = vm.avatarOf(id),
                    color = colorOf(vm, id),
                    score = count.toString().toPersianDigits(),
                    isCurrent = id == current && !ui.finished,
                    timerProgress = if (id == vm.selfId) ui.turnTimerProgress else 0f,
                )
            }
            GameHud(
                players = hudPlayers,
                onExit = { showExit = true },
                onHelp = { showTutorial = true },
            )
        }

        // The cover is drawn after the board and HUD and covers them until the controller reports
        // a connection. It offers a way back only once the connection has failed.
        if (!ui.connected) ConnectingCover(ui.connectionFailed, leaveGame)

        if (showTutorial) {
            DotsAndBoxesTutorialDialog(
                onClose = {
                    showTutorial = false
                    markDotsTutorialSeen(storage)
                },
            )
        }

        // The exit dialog is suppressed after the match ends, because the result dialog takes over
        // leaving.
        if (showExit && !ui.finished) {
            AppConfirmDialog(
                title = "از بازی خارج می\u200cشوی؟",
                message = "با خروج، بازی را رها کرده\u200cای.",
                confirmText = "خروج",
                dismissText = "ادامه\u200cی بازی",
                onConfirm = { showExit = false; leaveGame() },
                onDismiss = { showExit = false },
            )
        }

        // The title checks isDraw before ranking, so a tie never shows the winner text.
        if (ui.finished) {
            val title = when {
                vm.isDraw() -> "مساوی شد!"
                vm.ranking().first() == vm.selfId -> "تو برنده شدی!"
                else -> "باختی!"
            }
            val body = vm.playerIds.joinToString(" - ") {
                "${vm.nameOf(it)} ${vm.score(it)}"
            }.toPersianDigits()
            // Offline replay swaps in a screen built with no arguments, which takes the bot branch
            // again.
            AppConfirmDialog(
                title = title,
                message = body,
                confirmText = if (vm.isOnline) "بازگشت" else "بازی دوباره",
                onConfirm = {
                    if (vm.isOnline) leaveGame()
                    else controllers.navigation.replace(DotsAndBoxesGameScreen())
                },
                dismissText = if (vm.isOnline) "بازگشت" else "خروج",
                onDismiss = leaveGame,
            )
        }
    }

    companion object {
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            DotsAndBoxesGameScreen(roomId, players, selfUserId)
    }
}

/**
 * Palette for the board. SelfColor and BotColor are also used for online opponents, because any id
 * other than selfId gets BotColor.
 */
private val BoardPaper = Color(0xFFF7F1E3)
private val DotColor = Color(0xFF3B3B3B)
private val HintLine = Color(0x22000000)
internal val SelfColor = Color(0xFF3A7BD5)
internal val BotColor = Color(0xFFE5534B)

@Composable
internal fun Board(
    edgeOwners: Map<String, String>,
    boxOwners: Map<Pair<Int, Int>, String>,
    selfId: String,
    lastEdge: String?,
    onTapEdge: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt when the claimed edges change, so the tap search never offers an edge that has
    // already been claimed.
    val tapHandler = remember(edgeOwners, onTapEdge) {
        PointerInputEventHandler {
            // Example: on a 700 px board the cell is 100, so a tap counts only if it lands within
            // 50 px of a free edge's midpoint. The nearest qualifying edge wins, and taps farther
            // away are ignored.
            detectTapGestures { offset ->
                val cell = size.width.toFloat() / 7f
                // Pick the free edge whose midpoint is closest to the tap, if within half a cell
                DotsAndBoxesLogic.allEdges
                    .filter { it !in edgeOwners }
                    .map { edge ->
                        val (a, b) = endpoints(size.width.toFloat(), edge)
                        val mid = Offset((a.x + b.x) / 2, (a.y + b.y) / 2)
                        edge to (mid - offset).getDistance()
                    }
                    .minByOrNull { it.second }
                    ?.takeIf { it.second < cell * 0.5f }
                    ?.let { onTapEdge(it.first) }
            }
        }
    }
    // Remembered per input, so the same draw lambda is reused while nothing it reads has changed.
    val draw: DrawScope.() -> Unit = remember(boxOwners, selfId, edgeOwners, lastEdge) {
        { drawBoard(boxOwners, selfId, edgeOwners, lastEdge) }
    }
    // pointerInput is keyed on edgeOwners and tapHandler, so gesture detection restarts with the
    // new handler whenever either one changes.
    Canvas(
        modifier = modifier.pointerInput(edgeOwners, tapHandler),
        onDraw = draw
    )
}

@Composable
internal fun ConnectingCover(failed: Boolean, onExit: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(gameBackdrop),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده\u200cسازی بازی...",
                color = AppColors.text,
                fontSize = 16.sp
            )
            if (failed) TextButton(onClick = onExit) { Text("بازگشت") }
        }
    }
}

/**
 * Colours by owner id alone: the local player gets SelfColor and everyone else gets BotColor.
 */
private fun tintFor(selfId: String, id: String) =
    if (id == selfId) SelfColor else BotColor

/**
 * Splits the width into 7 cells and centres a dot in each. Example: with size 700, dot (0,0) sits
 * at (50,50) and dot (6,6) at (650,650).
 */
private fun dotOffset(size: Float, r: Int, c: Int): Offset {
    val cell = size / 7f
    return Offset(cell / 2 + c * cell, cell / 2 + r * cell)
}

/**
 * parse gives the edge's starting dot. An edge whose name starts with "h" runs right to the next
 * column, and any other edge runs down to the next row.
 */
private fun endpoints(size: Float, edge: String): Pair<Offset, Offset> {
    val (r, c) = DotsAndBoxesLogic.parse(edge)
    return if (edge.startsWith("h")) dotOffset(size, r, c) to dotOffset(size, r, c + 1)
    else dotOffset(size, r, c) to dotOffset(size, r + 1, c)
}

private fun DrawScope.drawBoard(
    boxOwners: Map<Pair<Int, Int>, String>,
    selfId: String,
    edgeOwners: Map<String, String>,
    lastEdge: String?,
) {
    val size = this.size.width
    val cell = size / 7f

    // Layers are painted from back to front: paper, box tints, edges, then dots, so the dots sit
    // on top of the line ends.
    drawRoundRect(
        color = BoardPaper,
        size = this.size,
        cornerRadius = CornerRadius(16f, 16f)
    )

    // A box's top-left corner is the dot with the same row and column, and its size is one cell.
    // This fills the square between four dots, for example box (0,0) on a 700 px board spans
    // (50,50) to (150,150).
    boxOwners.forEach { (box, ownerId) ->
        drawRect(
            color = tintFor(selfId, ownerId).copy(alpha = 0.35f),
            topLeft = dotOffset(size, box.first, box.second),
            size = Size(cell, cell)
        )
    }

    // Every edge is drawn. Free edges appear as faint hint lines, so players can see where they
    // may tap.
    DotsAndBoxesLogic.allEdges.forEach { edge ->
        val (a, b) = endpoints(size, edge)
        val owner = edgeOwners[edge]
        if (owner == null) {
            drawLine(HintLine, a, b, strokeWidth = cell * 0.08f, cap = StrokeCap.Round)
        } else {
            // The most recent edge is drawn thicker than other claimed edges so the last move
            // stands out.
            val w = if (edge == lastEdge) cell * 0.17f else cell * 0.12f
            drawLine(tintFor(selfId, owner), a, b, strokeWidth = w, cap = StrokeCap.Round)
        }
    }

    // Draws a 7 by 7 grid of dots, matching the 7-cell split used by dotOffset and the tap
    // threshold.
    for (r in 0..6) for (c in 0..6) drawCircle(DotColor, cell * 0.09f, dotOffset(size, r, c))
}
