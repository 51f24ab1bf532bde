/*
 * Runs one cup pong match, offline against a local model or online in a room, and draws it over a
 * shared board. Content picks a CupPongController by whether both roomId and selfUserId are
 * present, collects its uiState, and feeds that snapshot to CupPongBoard, the HUD, sounds and the
 * dialogs. Player input flows back only through controller.throwBall, which the board calls after
 * a flick. A frame-driven clock makes the board recompose so that popped cups fade out. The table,
 * cups and ball are drawn through CupPongCamera projections in far-to-near order.
 */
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
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.features.game.presentation.FlickTracker
import ir.braranix.app.shared.engine.games.cuppong.Cup
import ir.braranix.app.shared.engine.games.cuppong.CupPongConfig
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max

/** صفحهٔ بازی کاپ‌پونگ، آفلاین یا آنلاین. */
class CupPongGameScreen(
    private val roomId: String? = null,
    private val players: List<RoomPlayerDto> = emptyList(),
    private val selfUserId: String? = null,
) : BaseSimpleScreen() {

    /**
     * The random suffix gives each instance its own key, so the tagged screen models are not
     * shared between instances; a replayed offline game therefore starts with a fresh
     * OfflineCupPongViewModel.
     */
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    /**
     * Swipe-back is off, and the BackHandler below sends back presses to the exit confirmation, so
     * no gesture leaves a running game without that dialog.
     */
    override val swipeBackEnabled = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.PORTRAIT)

        // آفلاین یا آنلاین — فقط مدیرِ منطقِ بازی عوض می‌شود
        val controller: CupPongController = if (roomId != null && selfUserId != null) {
            val koinScope = currentKoinScope()
            val realtime = remember(koinScope) { koinScope.get<RealtimeClient>() }
            // The tag includes roomId, so each room keeps its own online model for as long as this
            // screen lives.
            rememberScreenModel(tag = "cuppong-online-$roomId") {
                OnlineCupPongViewModel(roomId = roomId, selfId = selfUserId, players = players, realtime = realtime)
            }
        } else {
            rememberScreenModel(tag = "cuppong") { OfflineCupPongViewModel() }
        }
        // Every field read below comes from this one snapshot, so the HUD, board and dialogs
        // always show the same state.
        val ui by controller.uiState.collectAsState()
        val scope = rememberCoroutineScope()

        // چت داخل بازی (فقط آنلاین).
        val chat = if (roomId != null && selfUserId != null) {
            val koinScope = currentKoinScope()
            val realtime = remember(koinScope) { koinScope.get<RealtimeClient>() }
            rememberScreenModel(tag = "cuppong-chat-$roomId") {
                // If self is not in players, the speaker label falls back to the fixed default
                // string. The avatar key is resolved through the game controller.
                GameChatScreenModel(
                    roomId = roomId,
                    selfUserId = selfUserId,
                    speakerLabel = players.firstOrNull { it.userId == selfUserId }?.displayName ?: "من",
                    selfAvatarKey = controller.avatarOf(selfUserId),
                    realtime = realtime,
                )
            }
        } else null
        // Null offline, which the chat block below checks before drawing.
        val chatState = chat?.state?.collectAsState()

        val koinScope = currentKoinScope()
        val subscriptionManager = remember(koinScope) { koinScope.get<SubscriptionManager>() }
        // The status may be null; further down a null status is treated like an active
        // subscription when free chat is allowed.
        val subscriptionStatus by subscriptionManager.status.collectAsState()

        // Online, the room is left and MainShell opens. Offline pops at once.
        val leaveGame: () -> Unit = {
            if (controller.isOnline) scope.launch { leaveGame(controller, controllers) }
            else controllers.navigation.pop()
        }
        var showExitConfirm by remember { mutableStateOf(false) }
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        // Read only by the board to work out how old each popped cup is.
        var clock by remember { mutableLongStateOf(cupPongNowMs()) }

        // While the result dialog is up, the flag is set but the confirmation stays hidden,
        // because that dialog also needs winner to be null.
        BackHandler(enabled = true) { showExitConfirm = true }

        // ساعت تخته هر فریم به‌روز می‌شود.
        LaunchedEffect(Unit) {
            // withFrameMillis suspends until the next frame, so the clock advances once per frame
            // and the effect ends with the composition.
            while (true) {
                withFrameMillis { }
                clock = cupPongNowMs()
            }
        }

        // --- صداها ---
        val playBounce = rememberPingPongBounceSound()
        val playHit = rememberPingPongHitSound()
        // LaunchedEffect also runs once on first composition, so the greater-than-zero check keeps
        // the sound quiet at the start.
        LaunchedEffect(ui.bounceCount) { if (ui.bounceCount > 0) playBounce() }
        // The effect is keyed on the size, so it fires whenever the count changes and the list is
        // still not empty.
        LaunchedEffect(ui.popped.size) { if (ui.popped.isNotEmpty()) playHit() }

        val playThrow = rememberThrowSound()
        // Fires on every phase change that leaves Aiming, and also on first composition if the
        // phase is not Aiming then.
        LaunchedEffect(ui.phase) { if (ui.phase != CupPongPhase.Aiming) playThrow() }

        val playYourTurn = rememberYourTurnSound()
        // Turn 0 is always self, so this plays when the turn comes back to this player and no one
        // has won yet.
        LaunchedEffect(ui.turn) { if (ui.turn == 0 && ui.winner == null) playYourTurn() }

        val playWin = rememberGameWinSound()
        val playLose = rememberGameLoseSound()
        // Only 0 and 1 play a sound; null or any other winner value stays silent.
        LaunchedEffect(ui.winner) {
            when (ui.winner) {
                0 -> playWin()
                1 -> playLose()
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(gameBackdrop), contentAlignment = Alignment.TopStart) {
            // The board itself only reports power and aim; the controller decides what a throw
            // does.
            CupPongBoard(ui = ui, clock = clock, onThrow = controller::throwBall, modifier = Modifier.fillMaxSize())

            // هادِ بازیکنان: خودی همیشه rel = 0 است.
            val hudPlayers = listOf(0, 1).map { rel ->
                val id = if (rel == 0) controller.selfId else controller.playerIds.first { it != controller.selfId }
                // For rel 1 the id is the first playerIds entry other than selfId, and first
                // throws if there is no such entry. The timer shows only for the player whose turn
                // it is, and a null turnProgress reads as 0.
                HudPlayer(
                    id = id,
                    name = controller.nameOfRel(rel),
                    avatarId = controller.avatarOfRel(rel),
                    color = cupColors(controller.seatOfRel(rel)).mid,
                    score = "${ui.hits[rel]}/10".toPersianDigits(),
                    isCurrent = rel == ui.turn && ui.winner == null,
                    isSelf = rel == 0,
                    timerProgress = if (rel == ui.turn) ui.turnProgress ?: 0f else 0f,
                )
            }
            // Tapping a player only stores the id; the profile dialog further down reads it.
            GameHud(
                players = hudPlayers,
                onExit = { showExitConfirm = true },
                onPlayerClick = { id -> profilePlayerId = id },
            )

            // متن راهنما بالای تخته.
            val hint = if (ui.phase == CupPongPhase.Aiming && ui.turn == 0) {
                "توپ را بگیر و به سمت هدف پرتاب کن"
            } else if (ui.phase == CupPongPhase.Aiming) {
                "${controller.nameOfRel(1)} در حال نشانه\u200cگیری\u2026"
            } else ""

            // چت روی تخته.
            if (chat != null && chatState != null && selfUserId != null) {
                // The argument order follows BoxScopeChat's parameters. The premium flag is true
                // unless the status is known and inactive.
                BoxScopeChat(
                    chatState.value,
                    selfUserId,
                    chat::open,
                    chat::close,
                    chat::send,
                    chat::sendQuick,
                    chat::toggleOpen,
                    subscriptionStatus?.active != false,
                    chat::sendQuick,
                    { subscriptionManager.promptPremium("برای چت آزاد در بازی اشتراک لازم است. پیام\u200cهای آماده و واکنش\u200cها رایگان\u200cاند.") },
                    modifier = Modifier.fillMaxSize(),
                    onSetMuted = chat::setMuted,
                )
            }

            // پوشش اتصال تا وصل شدن به بازی.
            if (!ui.connected) {
                // The cover replaces the hint until connected. After that, the hint shows only
                // while aiming, because it is empty during a flight.
                ConnectingCover(failed = ui.connectionFailed, onBack = leaveGame)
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
                avatarId = controller.avatarOf(pid),
                canViewProfile = controller.isOnline && pid != controller.selfId,
                onViewProfile = { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                onDismiss = { profilePlayerId = null },
            )
        }

        // --- تأیید خروج ---
        if (showExitConfirm && ui.winner == null) {
            // Confirming closes the dialog before leaving, so it does not show again if the screen
            // stays up while the online leave runs.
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
            // Any winner other than 0 or 1 gets the draw title. Online, both buttons leave;
            // offline, confirm starts a new game and dismiss pops.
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
     * Shortcut for the online case, where all three arguments are required.
     */
    companion object {
        /** صفحهٔ بازی آنلاین برای یک اتاق. */
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            CupPongGameScreen(roomId = roomId, players = players, selfUserId = selfUserId)
    }
}

/**
 * Painter-rendered cup pong board: a perspective table (camera from
 * [CupPongCamera]), the target rack and the ball. While aiming, an upward flick
 * that starts near the resting ball (or below it) throws the ball.
 */
@Composable
@Suppress("NestedBlockDepth", "NestedCallsDepth", "CognitiveComplexMethod")
private fun CupPongBoard(
    ui: CupPongUiState,
    clock: Long,
    onThrow: (power: Float, aim: Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Converts the dp limits below to pixels, so flick strength does not depend on screen density.
    val density = LocalDensity.current
    // Screen offset of the finger from its down point. It moves the drawn resting ball while a
    // flick is in progress.
    var drag by remember { mutableStateOf(Offset.Zero) }
    var dragging by remember { mutableStateOf(false) }

    // Velocity scale for the flick: an upward speed equal to this gives full power, and half of it
    // gives 0.5.
    val maxFlickPx = with(density) { 2800.dp.toPx() }
    val touchRadiusPx = with(density) { 64.dp.toPx() }
    // Input is live only for self's turn while aiming; any other state removes the gesture
    // handler.
    val canAim = ui.phase == CupPongPhase.Aiming && ui.turn == 0

    Canvas(
        modifier = modifier
            .pointerInput(canAim) {
                // pointerInput is keyed on canAim, so the block restarts when aiming turns on or
                // off, and the off case installs nothing.
                if (!canAim) return@pointerInput
                // The camera and the rest point are computed once, from the size at the start, and
                // are reused for every gesture until the block restarts.
                val cam = CupPongCamera(size.width.toFloat(), size.height.toFloat())
                val restProjected = cam.project(
                    CupPongConfig.REST_X,
                    CupPongConfig.REST_Y,
                    CupPongConfig.REST_Z,
                )
                val rest = Offset(restProjected.first.toFloat(), restProjected.second.toFloat())
                try {
                    awaitEachGesture {
                        val down = awaitFirstDown(requireUnconsumed = false)
                        val distToBall = hypot(
                            (down.position.x - rest.x).toDouble(),
                            (down.position.y - rest.y).toDouble(),
                        ).toFloat()
                        // Touches within twice touchRadiusPx (128dp) of the ball count as near. A
                        // touch is refused only when it is both far from the ball and above it, so
                        // a touch far away but below the ball still starts a flick.
                        val nearBall = distToBall <= touchRadiusPx * 2f
                        val aboveBall = down.position.y < rest.y
                        if (!nearBall && aboveBall) return@awaitEachGesture
                        dragging = true
                        drag = Offset.Zero
                        // Consuming the down and every move keeps other pointer handlers from
                        // reacting to the flick.
                        down.consume()
                        val tracker = FlickTracker()
                        tracker.add(down.uptimeMillis, down.position)
                        while (true) {
                            val event = awaitPointerEvent()
                            val change = event.changes.firstOrNull { it.id == down.id }
                            // The flick ends when this pointer lifts or leaves the event; other
                            // fingers are ignored.
                            if (change == null || !change.pressed) break
                            tracker.add(change.uptimeMillis, change.position)
                            drag = change.position - down.position
                            change.consume()
                        }
                        val v = tracker.velocity()
                        // Screen y grows downward, so an upward flick has negative v.y and its
                        // negation gives positive power. For example, v.y = -0.5 × maxFlickPx
                        // gives 0.5, and any downward flick clamps to 0.
                        val powerN = ((-v.y) / maxFlickPx).coerceIn(0f, 1f)
                        // Sideways speed needs only 60% of maxFlickPx to reach full aim, so v.x =
                        // 0.3 × maxFlickPx gives 0.5.
                        val aimN = (v.x / (maxFlickPx * 0.6f)).coerceIn(-1f, 1f)
                        dragging = false
                        drag = Offset.Zero
                        // Flicks weaker than 12% of maxFlickPx are dropped, and the ball just
                        // returns to rest.
                        if (powerN > 0.12f) onThrow(powerN, aimN)
                    }
                } finally {
                    // A gesture cut short by a turn or phase change also returns the ball to rest.
                    dragging = false
                    drag = Offset.Zero
                }
            },
    ) {
        // This camera is built from the current draw size, so drawing keeps up with resizes even
        // though the gesture camera does not.
        val cam = CupPongCamera(size.width, size.height)

        // The table is drawn before the sorted items, so every cup and the ball always lie over
        // it.
        drawTable(cam)

        data class Item(val z: Float, val draw: () -> Unit)

        // Painter's algorithm: everything drawn far-to-near by world Z.
        val items = ArrayList<Item>()
        for (cup in ui.targetRack) {
            items.add(Item(cup.z) { drawCup(cam, cup, 1f) })
        }
        // Only entries whose rack is 1 - turn are drawn; for example, on turn 0 only popped cups
        // of rack 1 fade.
        for ((cup, at, rack) in ui.popped) {
            if (rack == 1 - ui.turn) {
                // Fades linearly over 450 ms. An age of 225 gives alpha 0.5, and at 450 or more
                // the cup is no longer drawn.
                val age = (clock - at).toFloat()
                val alpha = 1f - age / 450f
                if (alpha > 0f) items.add(Item(cup.z) { drawCup(cam, cup, alpha) })
            }
        }
        val ball = ui.ball
        // A ball in flight uses its own position. While aiming with no ball, it sits at the rest
        // point; otherwise nothing is drawn.
        val ballWorld = if (ball != null) {
            Triple(ball.x, ball.y, ball.z)
        } else if (ui.phase == CupPongPhase.Aiming) {
            Triple(CupPongConfig.REST_X, CupPongConfig.REST_Y, CupPongConfig.REST_Z)
        } else {
            null
        }
        if (ballWorld != null) {
            val (bx, by, bz) = ballWorld
            // The finger offset applies only to the resting ball and only while a drag is in
            // progress, so a ball in flight is never moved by touch.
            items.add(Item(bz) { drawBall(cam, bx, by, bz, if (ball == null && dragging) drag else Offset.Zero) })
        }

        // sortedByDescending is stable, so at equal z the order stays rack cups, then popped cups,
        // then the ball, and the ball is drawn last.
        items.sortedByDescending { it.z }.forEach { it.draw() }
    }
}

/**
 * Projects a point on the table plane (y = 0) to screen pixels.
 */
private fun tableOffset(cam: CupPongCamera, x: Float, z: Float): Offset {
    val p = cam.project(x, 0f, z)
    return Offset(p.first.toFloat(), p.second.toFloat())
}

/**
 * Draws the table face from z = 0 (near edge) to TABLE_LENGTH, with a front edge, a white border
 * and a centre line.
 */
private fun DrawScope.drawTable(cam: CupPongCamera) {
    val hw = CupPongConfig.TABLE_HALF_WIDTH
    val len = CupPongConfig.TABLE_LENGTH
    val surface = Path().apply {
        val n = tableOffset(cam, -hw, 0f)
        moveTo(n.x, n.y)
        tableOffset(cam, -hw, len).let { lineTo(it.x, it.y) }
        tableOffset(cam, hw, len).let { lineTo(it.x, it.y) }
        tableOffset(cam, hw, 0f).let { lineTo(it.x, it.y) }
        close()
    }
    val nearLeft = tableOffset(cam, -hw, 0f)
    val nearRight = tableOffset(cam, hw, 0f)
    // The front edge depth is a fixed fraction of the projection scale at the near edge, so it
    // grows with the screen size.
    val depthPx = (cam.scaleAt(0f) * 0.12f)
    // Drawn first and hanging down from the near-left corner, so the surface drawn after covers
    // its upper edge.
    drawRect(
        color = Color(0xFF2B1B10),
        topLeft = nearLeft,
        size = Size(nearRight.x - nearLeft.x, depthPx),
    )
    // minOf keeps startY above endY even if the far end projects below the near edge.
    drawPath(
        surface,
        brush = Brush.verticalGradient(
            colors = listOf(Color(0xFF2E7D5A), Color(0xFF3FA574)),
            startY = minOf(nearLeft.y, tableOffset(cam, 0f, len).y),
            endY = nearLeft.y,
        ),
    )
    drawPath(
        surface,
        color = Color.White,
        style = Stroke(width = cam.scaleAt(0f) * 0.05f),
    )
    val mid0 = tableOffset(cam, 0f, 0f)
    val mid1 = tableOffset(cam, 0f, len)
    drawLine(
        color = Color.White,
        start = mid0,
        end = mid1,
        strokeWidth = cam.scaleAt(1f) * 0.03f,
    )
}

/**
 * Draws one cup as a tapered body, with the base ellipse's front half, a rim and an opening. alpha
 * scales every colour, so fading cups fade as a whole.
 */
private fun DrawScope.drawCup(
    cam: CupPongCamera,
    cup: Cup,
    alpha: Float,
) {
    // Integer division picks the palette from the id's hundreds digit; for example, ids 100–199
    // give palette 1.
    val colors = cupColors(cup.id / 100)
    val h = CupPongConfig.CUP_HEIGHT
    val rt = CupPongConfig.CUP_TOP_RADIUS
    val rb = CupPongConfig.CUP_BOTTOM_RADIUS

    val bottom = cam.project(cup.x, 0f, cup.z)
    val top = cam.project(cup.x, h, cup.z)
    val bx = bottom.first.toFloat()
    val by = bottom.second.toFloat()
    val tx = top.first.toFloat()
    val ty = top.second.toFloat()

    // Oval scale radii from projecting tangent points.
    val brx = abs(cam.project(cup.x + rb, 0f, cup.z).first.toFloat() - bx)
    // The vertical radius is half the screen-y distance between the points one radius in front of
    // and behind the centre, so cups further away get flatter ellipses.
    val bry = (
        abs(cam.project(cup.x, 0f, cup.z + rb).second.toFloat() -
            cam.project(cup.x, 0f, cup.z - rb).second.toFloat())
        ) / 2f
    val trx = abs(cam.project(cup.x + rt, h, cup.z).first.toFloat() - tx)
    val try_ = (
        abs(cam.project(cup.x, h, cup.z + rt).second.toFloat() -
            cam.project(cup.x, h, cup.z - rt).second.toFloat())
        ) / 2f

    // Shadow on the table.
    drawOval(
        color = Color.Black.copy(alpha = 0.3f * alpha),
        topLeft = Offset(bx - brx * 1.4f, by - bry * 1.2f),
        size = Size(brx * 2.8f, bry * 2.4f),
    )

    // The arc starts at the base ellipse's left point and sweeps -180°, which runs through its
    // lower, front half to the right point, so the hidden back edge is left out.
    val body = Path().apply {
        moveTo(tx - trx, ty)
        lineTo(bx - brx, by)
        arcTo(
            Rect(bx - brx, by - bry, bx + brx, by + bry),
            startAngleDegrees = 180f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false,
        )
        lineTo(tx + trx, ty)
        close()
    }
    drawPath(
        body,
        brush = Brush.horizontalGradient(
            colors = listOf(
                colors.dark.copy(alpha = alpha),
                colors.mid.copy(alpha = alpha),
                colors.dark.copy(alpha = alpha),
            ),
            startX = tx - trx,
            endX = tx + trx,
        ),
    )
    // Rim + opening.
    drawOval(color = Color.White.copy(alpha = alpha), topLeft = Offset(tx - trx, ty - try_), size = Size(trx * 2, try_ * 2))
    // Inset from the rim ellipse so that a band of the rim colour stays visible around the
    // opening.
    drawOval(
        color = Color(0xFFDDE3F0).copy(alpha = alpha),
        topLeft = Offset(tx - trx * 0.82f, ty - try_ * 0.78f),
        size = Size(trx * 1.64f, try_ * 1.56f),
    )
}

/**
 * Draws the ball with its ground shadow. screenOffset moves only the ball, not the shadow, so a
 * dragged resting ball leaves its shadow at the rest point.
 */
private fun DrawScope.drawBall(
    cam: CupPongCamera,
    x: Float,
    y: Float,
    z: Float,
    screenOffset: Offset,
) {
    val projected = cam.project(x, y, z)
    // Scale comes from both depth and height, so the radius follows the camera's scaleAt(z, y).
    val s = cam.scaleAt(z, y)
    val r = CupPongConfig.BALL_RADIUS * s
    val groundPx = cam.project(x, 0f, z)
    // The shadow fades as the ball rises: y = 0 gives 1, y = 1.25 gives 0.5, and from y = 2.125 up
    // it stays at 0.15.
    val shadowA = (1f - y / 2.5f).coerceIn(0.15f, 1f)
    drawOval(
        color = Color.Black.copy(alpha = 0.3f * shadowA),
        topLeft = Offset(groundPx.first.toFloat() - r, groundPx.second.toFloat() - r * 0.45f),
        size = Size(r * 2, r * 0.9f),
    )
    val center = Offset(
        projected.first.toFloat() + screenOffset.x,
        projected.second.toFloat() + screenOffset.y,
    )
    drawCircle(color = Color.White, radius = r, center = center)
    // Specular dot for depth.
    drawCircle(
        color = Color(0xFFFFB547),
        radius = r * 0.62f,
        center = center - Offset(r * 0.12f, r * 0.12f),
        alpha = 0.35f,
    )
    // The stroke width never drops below 1 px, so a far, tiny ball keeps a visible outline.
    drawCircle(color = Color(0x33000000), radius = r, center = center, style = Stroke(width = max(1f, r * 0.08f)))
}

/**
 * Blocks the whole screen until connected. While the connection is pending there is no button, and
 * the back press still reaches the exit confirmation.
 */
@Composable
private fun ConnectingCover(
    failed: Boolean,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xCC0E1438)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = if (failed) "اتصال به بازی برقرار نشد" else "در حال اتصال به بازی…",
                color = AppColors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The back button appears only after the connection has failed, and it runs the same
            // leave path as the exit dialog.
            if (failed) {
                AppIconPillButton(
                    icon = Res.drawable.fi_rr_cross_small,
                    onClick = onBack,
                )
            }
        }
    }
}
