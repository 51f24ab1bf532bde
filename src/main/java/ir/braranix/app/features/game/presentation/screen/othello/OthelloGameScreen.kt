/*
 * Draws an offline Othello match between the local player and a bot, and routes taps on the board
 * to the screen model's place action. Content collects the model's uiState and turns changes in it
 * into effects: sounds, a pass notification, a win-or-loss result. It also derives a
 * coordinate-to-owner map that feeds both the canvas board and the HUD scores. Local flags for
 * exit, profile and tutorial dialogs decide which overlays sit on top. Board renders the 8x8 grid
 * with animated disc colours, move hints and a last-move outline.
 */
package ir.braranix.app.features.game.presentation.screen.othello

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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler
import ir.braranix.app.coreui.app.LockScreenOrientation
import ir.braranix.app.coreui.app.ScreenOrientationLock
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.sound.rememberGameLoseSound
import ir.braranix.app.coreui.sound.rememberGameWinSound
import ir.braranix.app.coreui.sound.rememberPieceStepSound
import ir.braranix.app.coreui.sound.rememberYourTurnSound
import ir.braranix.app.features.game.presentation.hud.GameHud
import ir.braranix.app.features.game.presentation.hud.HudPlayer
import ir.braranix.app.features.game.presentation.hud.PlayerProfileDialog
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.createFeedbackPrefsStorage
import ir.braranix.app.shared.engine.games.othello.OthelloLogic
import kotlin.random.Random
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

/** Offline two-player Othello against a bot. */
class OthelloGameScreen : BaseSimpleScreen() {
    /**
     * The random suffix gives every instance a distinct key, so the fresh screen used for a
     * rematch never shares identity with the one it replaces.
     */
    override val key = "${this::class.simpleName}-${Random.nextLong()}"
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.LANDSCAPE)
        // The tag keeps one OfflineOthelloGameViewModel per screen across recompositions, so game
        // state is not rebuilt on each frame.
        val vm = rememberScreenModel(tag = "othello") { OfflineOthelloGameViewModel() }
        val ui by vm.uiState.collectAsState()
        val notifications = LocalNotificationController.current
        var showExit by remember { mutableStateOf(false) }
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        val storage = remember { createFeedbackPrefsStorage() }
        // Starts open only when storage has no seen mark; closing it at the dialog below writes
        // that mark.
        var showTutorial by remember { mutableStateOf(!othelloTutorialSeen(storage)) }
        // Back is always intercepted, so it opens the exit confirmation instead of leaving
        // mid-game.
        BackHandler(true) { showExit = true }
        val playStep = rememberPieceStepSound()
        // Keyed on disc count alone, so flips, which do not change the count, cause no rerun. A
        // count of 4 or fewer plays nothing; the standard Othello opening has four discs.
        LaunchedEffect(ui.gameState.pieces.size) {
            if (ui.gameState.pieces.size > 4) playStep()
        }
        // Keyed on passId rather than the player id, so two passes in a row by the same player
        // still notify twice.
        LaunchedEffect(ui.passId) {
            ui.passedPlayerId?.let {
                notifications.show("${vm.nameOf(it)} حرکتی نداشت و نوبتش رد شد")
            }
        }
        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        LaunchedEffect(ui.finished) {
            // The else belongs to the inner if, so a draw plays the lose sound, and nothing plays
            // while the game is unfinished.
            if (ui.finished) if (!vm.isDraw() && vm.ranking().first() == vm.selfId) playWin() else playLose()
        }
        val playYourTurn = rememberYourTurnSound()
        // Turn number 1 is skipped so no prompt plays at the very start. Finishing the game also
        // reruns this effect, but the finished check silences it.
        LaunchedEffect(ui.gameState.turn.number, ui.finished) {
            if (!ui.finished && ui.gameState.turn.currentPlayerId == vm.selfId && ui.gameState.turn.number > 1) playYourTurn()
        }

        // Recomputed only when gameState changes. The same map drives both the board colours and
        // the per-player score counts below.
        val owners = remember(ui.gameState) { ui.gameState.pieces.associate { OthelloLogic.parseNode(it.nodeId) to it.ownerId } }
        val current = ui.gameState.turn.currentPlayerId

        // In the HUD the local player gets SeatBlack and every other id gets DiscWhite, matching
        // the board, which draws the self's discs dark.
        fun colorOf(id: String) = if (id == vm.selfId) SeatBlack else DiscWhite

        Box(Modifier.fillMaxSize().background(gameBackdrop), contentAlignment = Alignment.TopStart) {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // The smaller side minus 8dp keeps the board square and inside the screen; for a
                // 800x400dp area the side is 392dp.
                val side = minOf(maxWidth, maxHeight) - 8.dp
                Board(owners, vm.selfId, ui.hints, ui.lastMove, vm::place, Modifier.align(Alignment.Center).size(side))
            }
            val players = vm.playerIds.map { id ->
                val count = owners.values.count { it == id }
                HudPlayer(
                    id = id,
                    name = vm.nameOf(id),
                    avatarId = vm.avatarOf(id),
                    color = colorOf(id),
                    score = count.toString().toPersianDigits(),
                    isCurrent = id == current && !ui.finished,
                    isSelf = id == vm.selfId,
                    timerProgress = if (id == vm.selfId) ui.turnTimerProgress else 0f,
                )
            }
            GameHud(players, onExit = { showExit = true }, onHelp = { showTutorial = true }, onPlayerClick = { profilePlayerId = it })
        }

        profilePlayerId?.let { pid ->
            PlayerProfileDialog(
                name = vm.nameOf(pid), avatarId = vm.avatarOf(pid), canViewProfile = false,
                onViewProfile = { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                onDismiss = { profilePlayerId = null },
            )
        }
        if (showTutorial) OthelloTutorialDialog(onClose = { showTutorial = false; markOthelloTutorialSeen(storage) })
        // Hidden once the game ends, so only the result dialog is shown then.
        if (showExit && !ui.finished) {
            AppConfirmDialog(
                title = "از بازی خارج می‌شوی؟", message = "با خروج، بازی را رها کرده‌ای.",
                confirmText = "خروج", dismissText = "ادامه‌ی بازی",
                onConfirm = { showExit = false; controllers.navigation.pop() }, onDismiss = { showExit = false },
            )
        }
        if (ui.finished) {
            // Counts come straight from the pieces list, so the message shows the final tally for
            // each side by owner id.
            val mine = ui.gameState.pieces.count { it.ownerId == vm.selfId }
            val theirs = ui.gameState.pieces.count { it.ownerId == vm.botId }
            AppConfirmDialog(
                title = when {
                    vm.isDraw() -> "مساوی شد!"
                    vm.ranking().first() == vm.selfId -> "تو برنده شدی!"
                    else -> "باختی!"
                },
                message = "تو $mine - ربات $theirs".toPersianDigits(),
                confirmText = "بازی دوباره", dismissText = "خروج",
                onConfirm = { controllers.navigation.replace(OthelloGameScreen()) },
                onDismiss = { controllers.navigation.pop() },
            )
        }
    }
}

private val BoardGreen = Color(0xFF1E7A3C)
private val GridLine = Color(0xFF0F4D25)
private val DiscBlack = Color(0xFF181818)
internal val DiscWhite = Color(0xFFF7F4EC)
private val SCREEN_PADDING = 16.dp
internal val SeatBlack = Color(0xFF3A3A3A)
 
@Composable
internal fun Board(
    owners: Map<Pair<Int, Int>, String>,
    selfId: String,
    hints: Set<Pair<Int, Int>>,
    lastMove: Pair<Int, Int>?,
    onTap: (Int, Int) -> Unit,
    modifier: Modifier,
) {
    // The grid size is fixed at 8 here, independent of any size in OthelloLogic.
    val n = 8
    // animateColorAsState runs for all 64 cells in the same row-major order on every composition.
    // Empty cells target Transparent, and a placed or flipped disc fades to its new colour over
    // 350ms.
    val cellColors = (0 until n).flatMap { r ->
        (0 until n).map { c ->
            (r to c) to animateColorAsState(
                targetValue = when (owners[r to c]) {
                    null -> Color.Transparent
                    selfId -> DiscBlack
                    else -> DiscWhite
                },
                animationSpec = tween(350),
            ).value
        }
    }.associate { it.first to it.second }
    Canvas(
        modifier = modifier.pointerInput(Unit) {
            detectTapGestures { offset ->
                // Map the tap position to a board cell; the board is laid out as a square of n x n cells.
                val cell = size.width.toFloat() / n
                // With width 400px each cell is 50px, so a tap at x=130 gives column 2 and y=390
                // gives row 7.
                val c = (offset.x / cell).toInt()
                val r = (offset.y / cell).toInt()
                // A tap on the far edge yields index 8, and this bounds check drops it instead of
                // passing it to onTap.
                if (r in 0 until n && c in 0 until n) onTap(r, c)
            }
        },
    ) {
        // Uses width only, relying on the caller's square size modifier for rows to line up with
        // columns.
        val cell = size.width / n
        drawRoundRect(BoardGreen, size = size, cornerRadius = androidx.compose.ui.geometry.CornerRadius(12f))
        // Iterating 0..n draws n+1 lines per axis, so the outer border is included.
        for (i in 0..n) {
            drawLine(GridLine, Offset(i * cell, 0f), Offset(i * cell, size.height), 2f)
            drawLine(GridLine, Offset(0f, i * cell), Offset(size.width, i * cell), 2f)
        }
        for (r in 0 until n) for (c in 0 until n) {
            val center = Offset((c + 0.5f) * cell, (r + 0.5f) * cell)
            val color = cellColors.getValue(r to c)
            // Transparent marks an empty cell, so it gets neither a disc nor a shadow.
            if (color != Color.Transparent) {
                // The shadow is a translucent disc shifted down by 3% of a cell, drawn before the
                // disc so it peeks out underneath.
                drawCircle(Color(0x55000000), cell * 0.4f, center + Offset(0f, cell * 0.03f))
                drawCircle(color, cell * 0.4f, center)
            }
            // Hint dots are drawn after the disc, so any hint coordinate shows even on an occupied
            // cell.
            if ((r to c) in hints) {
                drawCircle(Color(0x66FFFFFF), cell * 0.1f, center)
            }
            // The amber outline is inset 3px on each side (cell minus 6px) so its 4px stroke stays
            // inside the cell.
            if ((r to c) == lastMove) {
                drawRoundRect(
                    Color(0xFFFFC107),
                    topLeft = Offset(c * cell + 3f, r * cell + 3f),
                    size = androidx.compose.ui.geometry.Size(cell - 6f, cell - 6f),
                    cornerRadius = androidx.compose.ui.geometry.CornerRadius(6f),
                    style = androidx.compose.ui.graphics.drawscope.Stroke(4f),
                )
            }
        }
    }
}
