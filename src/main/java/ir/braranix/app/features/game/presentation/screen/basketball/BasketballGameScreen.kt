/*
 * Runs a basketball shooting game. The screen picks an online or offline controller, collects its
 * UI state, and turns that state's counters and phase into sounds, a net wiggle, a HUD, a hint and
 * dialogs. BasketballCourt projects metre coordinates through a CourtCamera built from the canvas
 * size. It sorts the hoop parts and the ball by depth so nearer pieces paint last. A flick that
 * starts on the resting ball is measured by a velocity tracker, turned into a Shot by shotFromPull
 * and handed to the controller. The private draw functions paint wall, floor, markings, backboard,
 * rim, net and ball around a hoop centred at z = 3.6, with the rim at height 3.05.
 */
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
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.shared.engine.games.basketball.BasketballConfig
import ir.braranix.app.shared.engine.games.basketball.Shot
import ir.braranix.app.shared.engine.games.basketball.shotFromPull
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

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
     * The random suffix gives every instance a distinct key. Replacing this screen with a fresh
     * BasketballGameScreen() on the offline replay path below therefore gets a new key rather than
     * the old one.
     */
    override val key: String = "${this::class.simpleName}-${Random.nextLong()}"
    /**
     * Swipe-back is off, so leaving goes through the back handler's confirmation dialog instead.
     */
    override val swipeBackEnabled: Boolean = false

    @Composable
    override fun Content(controllers: ScreenControllers) {
        LockScreenOrientation(ScreenOrientationLock.PORTRAIT)
        // The screen runs online only when both roomId and selfUserId are present; a roomId alone
        // still falls back to the offline controller. The online model's tag carries the room id,
        // so each room gets its own tag.
        val vm: BasketballController = if (roomId != null && selfUserId != null) {
            val realtime = koinInject<RealtimeClient>()
            rememberScreenModel(tag = "basketball-online-$roomId") {
                OnlineBasketballViewModel(roomId, selfUserId, players, realtime)
            }
        } else {
            rememberScreenModel(tag = "basketball") { OfflineBasketballViewModel() }
        }
        val uiState by vm.uiState.collectAsState()
        val scope = rememberCoroutineScope()
        // The lambda is remembered against vm, scope and controllers, so it is reused across
        // recompositions. Leaving online is a suspend call launched in the composition's coroutine
        // scope; leaving offline simply pops the navigator.
        val leaveGame: () -> Unit = remember(vm, scope, controllers) {
            {
                if (vm.isOnline) {
                    scope.launch { leaveBasketballGame(vm, controllers) }
                } else {
                    controllers.navigation.pop()
                }
            }
        }
        // showExit and profilePlayerId drive the exit and profile dialogs further down. A null
        // profilePlayerId means no profile dialog is shown.
        var showExit by remember { mutableStateOf(false) }
        var profilePlayerId by remember { mutableStateOf<String?>(null) }
        val feedbackStorage = remember { createFeedbackPrefsStorage() }
        // The tutorial opens on the first composition unless basketballTutorialSeen returns true.
        // Dismissing it below records it as seen through the same storage.
        var showTutorial by remember { mutableStateOf(!basketballTutorialSeen(feedbackStorage)) }
        // Back never leaves directly. It only raises the exit confirmation, and that dialog itself
        // appears only while winner is null.
        BackHandler(enabled = true) { showExit = true }

        // Sound effects, each keyed on the state's event counters.
        val bounce = rememberBasketballBounceSound()
        // LaunchedEffect also runs on the first composition with the initial counter value, so the
        // > 0 guard keeps a zero counter silent at start. After that, each change of the counter
        // plays one sound. The rim and basket sounds below follow the same pattern.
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
        // Keyed on phase, so the sound fires on every change into a non-Aiming phase. It also
        // fires on the first composition if the state already starts outside Aiming.
        LaunchedEffect(uiState.phase) {
            if (uiState.phase != BasketballPhase.Aiming) throwSound()
        }
        // Your-turn and win/lose sounds.
        val yourTurn = rememberYourTurnSound()
        // Re-runs whenever turnIndex changes, and plays only when the new state is the local
        // player's (turn 0) aiming phase.
        LaunchedEffect(uiState.turnIndex) {
            if (uiState.phase == BasketballPhase.Aiming && uiState.turn == 0) yourTurn()
        }
        val gameWin = rememberGameWinSound()
        val gameLose = rememberGameLoseSound()
        LaunchedEffect(uiState.winner) {
            // Winner 0 is the local player. Any other non-null value, including the draw case
            // titled below, plays the lose sound; null, meaning the game is still running, plays
            // nothing.
            if (uiState.winner == 0) gameWin() else if (uiState.winner != null) gameLose()
        }

        // Net wiggle: kicks whenever a basket goes in, then decays to 0.
        val wiggle = remember { Animatable(0f) }
        // A new basket restarts this effect, which cancels any running decay, snaps to full
        // amplitude 1 and eases back to 0 over 850 ms. drawNet scales its flutter by this value.
        LaunchedEffect(uiState.basketCount) {
            if (uiState.basketCount > 0) {
                wiggle.snapTo(1f)
                wiggle.animateTo(0f, tween(850))
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(gameBackdrop)) {
            // onShoot is remembered per vm, so the court receives the same handler instance across
            // recompositions.
            BasketballCourt(
                ui = uiState,
                wiggle = wiggle.value,
                onShoot = remember(vm) { BasketballShotHandler(vm) },
                modifier = Modifier.fillMaxSize(),
            )

            // Index 0 is always self, and index 1 is the first id in playerIds that isn't selfId;
            // playerIds must contain such an id or first throws. Colours, scores, turn and the
            // shot-cap bar all use this same relative index. For example, three shots taken on the
            // active side fill 3 / 5 = 0.6 of the bar.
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
                onHelp = { showTutorial = true },
                onPlayerClick = { profilePlayerId = it },
            )

            // The local player gets an instruction, and the opponent's aiming turn shows their
            // name. Every other phase yields an empty string, which hides the hint entirely.
            val hint = when {
                uiState.phase == BasketballPhase.Aiming && uiState.turn == 0 ->
                    "توپ را بگیر و به سمت حلقه پرتاب کن"
                uiState.phase == BasketballPhase.Aiming -> "${vm.nameOfRel(1)} در حال نشانه‌گیری…"
                else -> ""
            }
            // Until connected, the cover replaces the hint. Its exit button uses the same leave
            // path as the exit dialog.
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
                avatarId = vm.avatarOf(pid),
                canViewProfile = vm.isOnline && pid != vm.selfId,
                onViewProfile = { profilePlayerId = null; controllers.navigation.push(PlayerProfileScreen(pid)) },
                onDismiss = { profilePlayerId = null },
            )
        }
        if (showTutorial) {
            BasketballTutorialDialog {
                showTutorial = false
                markBasketballTutorialSeen(feedbackStorage)
            }
        }
        // Hidden once a winner exists, so it cannot stack on top of the result dialog.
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
            // 0 is a local win and 1 an opponent win; any other value is reported as a draw.
            val title = when (winner) {
                0 -> "تو برنده شدی!"
                1 -> "${vm.nameOfRel(1)} برنده شد"
                else -> "مساوی شد"
            }
            // Online, both buttons leave the room. Offline, confirm replaces this screen with a
            // new offline one for a rematch, while dismiss pops back.
            AppConfirmDialog(
                title = title,
                message = ("${vm.nameOfRel(0)}: ${uiState.scores[0]}   |   " +
                        "${vm.nameOfRel(1)}: ${uiState.scores[1]}").toPersianDigits(),
                confirmText = if (vm.isOnline) "بازگشت" else "بازی دوباره",
                dismissText = if (vm.isOnline) "بازگشت" else "خروج",
                onConfirm = {
                    if (vm.isOnline) leaveGame()
                    else controllers.navigation.replace(BasketballGameScreen())
                },
                onDismiss = { leaveGame() },
            )
        }
    }

    companion object {
        /**
         * Factory for online mode: with all three arguments set, Content picks the online
         * controller.
         */
        fun online(roomId: String, players: List<RoomPlayerDto>, selfUserId: String) =
            BasketballGameScreen(roomId, players, selfUserId)
    }
}

private val SCREEN_PADDING = 16.dp
/**
 * Indexed by relative player, 0 for self and 1 for the opponent, matching the HUD order.
 */
internal val PlayerColors = listOf(Color(0xFFFF9800), Color(0xFF42A5F5))

@Composable
internal fun ConnectingCover(failed: Boolean, onBack: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color(0xCC0E1438)), contentAlignment = Alignment.Center) {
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
            // The back button appears only after the connection has failed; while still connecting
            // there is no way out from this cover.
            if (failed) AppIconPillButton(icon = Res.drawable.fi_rr_cross_small, onClick = onBack)
        }
    }
}

@Composable
internal fun BasketballCourt(
    ui: BasketballUiState,
    wiggle: Float,
    onShoot: (Shot) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    var drag by remember { mutableStateOf(Offset.Zero) }
    var dragging by remember { mutableStateOf(false) }
    // Flick velocities are divided by 2800 dp per second expressed in pixels, so the resulting
    // fractions do not depend on screen density.
    val maxFlickPx = with(density) { 2800.dp.toPx() }
    // A drag only counts if it starts within 64 dp of the resting ball's screen position.
    val touchRadiusPx = with(density) { 64.dp.toPx() }
    // Only the local player may aim, and only during the Aiming phase.
    val canAim = ui.phase == BasketballPhase.Aiming && ui.turn == 0
    // During Flying the hoop position snaps straight to the state value, so the drawn rim matches
    // the one the ball is flying at. Otherwise hoop moves ease over 700 ms.
    val hoopXSmooth by animateFloatAsState(
        targetValue = ui.hoopX,
        animationSpec = if (ui.phase == BasketballPhase.Flying) {
            snap()
        } else {
            tween(700)
        },
        label = "hoopX",
    )

    Canvas(
        modifier
            .pointerInput(canAim) {
                // pointerInput is keyed on canAim, so the block restarts when aiming becomes
                // possible and returns at once otherwise. The camera and release point are
                // computed once per restart from the current size.
                if (!canAim) return@pointerInput
                val cam = CourtCamera(size.width.toFloat(), size.height.toFloat())
                // This is the same world point (0, 1.6, 0) at which the resting ball is drawn
                // during Aiming.
                val releaseOrigin = cam.project(0f, 1.6f, 0f)
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // Presses away from the ball are ignored, and the gesture loop waits for the
                    // next press.
                    if ((down.position - releaseOrigin).getDistance() > touchRadiusPx) return@awaitEachGesture
                    dragging = true
                    val tracker = VelocityTracker()
                    tracker.addPosition(down.uptimeMillis, down.position)
                    var released = false
                    while (true) {
                        // If the original pointer vanishes from an event, the loop breaks with
                        // released still false, so no shot is made.
                        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                        tracker.addPosition(change.uptimeMillis, change.position)
                        // drawBall adds this drag offset to the resting ball, so the ball follows
                        // the finger.
                        drag = change.position - down.position
                        change.consume()
                        if (!change.pressed) {
                            released = true
                            break
                        }
                    }
                    dragging = false
                    drag = Offset.Zero
                    // Screen y grows downward, hence the negated y, and a downward flick clamps to
                    // 0. For example, a flick of 1400 dp/s upward and 700 dp/s to the right passes
                    // 0.5 and 0.25 to shotFromPull.
                    if (released) {
                        // Flick velocity normalised to the maximum flick speed.
                        val velocity = tracker.calculateVelocity()
                        onShoot(
                            shotFromPull(
                                (-velocity.y / maxFlickPx).coerceIn(0f, 1f),
                                (velocity.x / maxFlickPx).coerceIn(-1f, 1f),
                            ),
                        )
                    }
                }
            },
    ) {
        // The camera is rebuilt from the canvas size on every draw, the same way the input block
        // builds its own.
        val cam = CourtCamera(size.width, size.height)
        drawCourt(cam)

        // Painter's algorithm: every 3D element is drawn far → near by its
        // own camera depth so occlusions are correct (ball through the
        // hoop, rim over it): smaller z ⇒ closer ⇒ drawn later.
        val c = BasketballConfig
        data class Item(val depth: Float, val draw: () -> Unit)
        val items = mutableListOf<Item>()
        // Item depths are: board 4.92, back rim 3.6 + 0.24 = 3.84, back net 3.744, front net
        // 3.456, front rim 3.6 − 0.24 = 3.36. The ball uses its own z, so a ball at z 3.5 paints
        // between the two net halves, inside the hoop.
        items += Item(4.92f) { drawBoard(cam, hoopXSmooth) }
        items += Item(3.84f) { drawRimHalf(cam, hoopXSmooth, back = true) }
        items += Item(3.744f) { drawNet(cam, wiggle, hoopXSmooth, ui.ball, back = true) }
        items += Item(3.4559999f) { drawNet(cam, wiggle, hoopXSmooth, ui.ball, back = false) }
        items += Item(3.36f) { drawRimHalf(cam, hoopXSmooth, back = false) }
        val ball = ui.ball
        // A live ball uses its state position. With no ball during Aiming, the ball rests at the
        // release point; in any other case no ball is drawn.
        val ballWorld: Triple<Float, Float, Float>? = when {
            ball != null -> Triple(ball.x, ball.y, ball.z)
            ui.phase == BasketballPhase.Aiming -> Triple(0f, 1.6f, 0f)
            else -> null
        }
        if (ballWorld != null) {
            val (x, y, z) = ballWorld
            items += Item(z) {
                // The drag offset applies only to the resting ball while a drag is in progress. A
                // resting ball gets spin 0.
                drawBall(cam, x, y, z, ball?.spin ?: 0f, if (ball == null && dragging) drag else Offset.Zero)
            }
        }
        // sortedByDescending is stable, so items with equal depth keep their insertion order.
        items.sortedByDescending { it.depth }.forEach { it.draw() }
    }
}

// ---------------------------------------------------------------------------
// Background scenery (screen-space, painter's: far → near)
// ---------------------------------------------------------------------------

/**
 * Brick wall filling the backdrop above the floor line: a mortar base with
 * staggered rows of bricks projected at the wall depth, so they shrink with
 * the camera's scale there. Rows stop at the screen top. A dark gradient
 * shades the top of the wall and a band of shade sits just above the floor.
 */
private fun DrawScope.drawBrickWall(cam: CourtCamera, wallZ: Float, horizonY: Float) {
    // The mortar colour fills everything above horizonY, and the gaps between bricks let it show
    // through.
    val mortar = Color(0xFF6B6E72)
    drawRect(mortar, Offset.Zero, Size(size.width, horizonY))

    val brickW = 0.55f   // horizontal layout span, metres at wall depth
    val brickH = 0.26f   // vertical row height
    val depth = cam.scaleAt(0f, wallZ) // px per metre at the wall
    // Enough tiles to cover the visible width.
    val visibleHalfWidth = (size.width / 2f) / depth + brickW

    val palette = listOf(
        Color(0xFF9A9DA1),
        Color(0xFF8E9195),
        Color(0xFFA5A8AC),
        Color(0xFF85888C),
    )
    // The gap is 0.018 m at wall depth, but never less than 1.5 px, so seams stay visible when the
    // wall is small on screen.
    val gap = (0.018f * depth).coerceAtLeast(1.5f)

    var row = 0
    var y = 0f
    // Rows climb from wall height 0 in 0.26 m steps, up to 14 m at most. The loop stops early once
    // a row's bottom edge projects above the screen top, at a negative y.
    while (y < 14f) {
        val rowTopS = cam.project(0f, y + brickH, wallZ).y
        val rowBottomS = cam.project(0f, y, wallZ).y
        if (rowBottomS < 0f) break
        // Odd rows shift left by half a brick, so vertical joints alternate between rows. Starting
        // one brick beyond the visible half-width keeps the shifted row's left end covered.
        val stagger = if (row % 2 == 0) 0f else brickW / 2f
        var x = -visibleHalfWidth - stagger
        var col = 0
        while (x < visibleHalfWidth) {
            val left = cam.project(x, y, wallZ).x
            val right = cam.project(x + brickW, y, wallZ).x
            // Masking the sign bit keeps the index non-negative. For example, row 1, column 2
            // gives (7 + 26) % 4 = 1. The fixed multipliers give the same pattern on every frame
            // without any stored random state.
            val colorIndex = ((row * 7 + col * 13) and 0x7fffffff) % palette.size
            drawRect(
                color = palette[colorIndex],
                topLeft = Offset(left + gap / 2f, rowTopS + gap / 2f),
                size = Size(right - left - gap, rowBottomS - rowTopS - gap),
            )
            x += brickW
            col++
        }
        y += brickH
        row++
    }
    // Shade the top of the wall.
    drawRect(
        brush = Brush.verticalGradient(
            listOf(Color(0x66000000), Color.Transparent),
            startY = 0f,
            endY = horizonY * 0.7f,
        ),
        topLeft = Offset.Zero,
        size = Size(size.width, horizonY),
    )
    // Darken the band just above the court edge.
    drawRect(
        brush = Brush.verticalGradient(
            listOf(Color.Transparent, Color(0x55000000)),
            startY = horizonY - size.height * 0.06f,
            endY = horizonY,
        ),
        topLeft = Offset(0f, horizonY - size.height * 0.06f),
        size = Size(size.width, size.height * 0.06f),
    )
}

// ---------------------------------------------------------------------------
// Court (world-space markings via camera)
// ---------------------------------------------------------------------------

private fun DrawScope.drawCourt(cam: CourtCamera) {
    val c = BasketballConfig
    // The floor uses the same depth as the brick wall, so the floor's far edge and the wall base
    // meet at horizonY.
    val wallZ = 5.12f
    // Brick wall above the floor line; the far floor edge (z = 5.12) sets
    // where the floor starts on screen.
    val horizonY = cam.project(0f, 0f, wallZ).y
    drawBrickWall(cam, wallZ, horizonY)
    // The gradient runs from dark at the horizon to light at the screen bottom. Planks and
    // markings are drawn over it afterwards, so this drawing order matters.
    drawRect(
        brush = Brush.verticalGradient(
            listOf(Color(0xFF8A5A2B), Color(0xFFC98B45)),
            startY = horizonY,
            endY = size.height,
        ),
        topLeft = Offset(0f, horizonY),
        size = Size(size.width, size.height - horizonY),
    )
    // Plank floor, darker at the far edge and brighter toward the camera.
    drawWoodPlanks(cam, wallZ)
    // Half-court markings flat on the floor.
    drawCourtMarkings(cam, wallZ)
}

private fun DrawScope.floorLine(
    cam: CourtCamera,
    x1: Float,
    z1: Float,
    x2: Float,
    z2: Float,
    color: Color,
    widthM: Float,
) {
    // Line width is given in metres and converted at floor height and the segment's mid-depth,
    // with a minimum of 2 px. For example, 0.07 m at 100 px per metre gives 7 px.
    val midZ = (z1 + z2) / 2f
    drawLine(
        color,
        cam.project(x1, 0f, z1),
        cam.project(x2, 0f, z2),
        strokeWidth = (widthM * cam.scaleAt(0f, midZ)).coerceAtLeast(2f),
    )
}

/**
 * Each (x, z) pair is projected at height 0, and the closed path is filled.
 */
private fun DrawScope.floorPolygon(cam: CourtCamera, points: List<Pair<Float, Float>>, color: Color) {
    val path = Path()
    points.forEachIndexed { i, (x, z) ->
        val p = cam.project(x, 0f, z)
        if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
    }
    path.close()
    drawPath(path, color)
}

/** Points along a circular arc on the floor. */
private fun arcPoints(
    cx: Float,
    cz: Float,
    r: Float,
    fromAngle: Float,
    toAngle: Float,
    segments: Int = 40,
): List<Pair<Float, Float>> = (0..segments).map { i ->
    val a = fromAngle + (toAngle - fromAngle) * i / segments
    // Angle 0 points along +z and π/2 along +x. The result has segments + 1 points with both ends
    // included, so −π/2..π/2 traces the far half of a circle and π/2..3π/2 the near half.
    cx + r * sin(a) to cz + r * cos(a)
}

private fun DrawScope.floorPolyline(
    cam: CourtCamera,
    points: List<Pair<Float, Float>>,
    color: Color,
    widthM: Float,
    dashed: Boolean = false,
) {
    // Each consecutive pair of points forms one segment. Dashed mode skips the odd-indexed
    // segments, so 20 segments draw 10 dashes.
    for (i in 0 until points.lastIndex) {
        if (dashed && i % 2 == 1) continue
        floorLine(cam, points[i].first, points[i].second, points[i + 1].first, points[i + 1].second, color, widthM)
    }
}

/**
 * Plank floor across the visible court: every second plank is lightened,
 * with seams along each plank and staggered end joints across it.
 */
private fun DrawScope.drawWoodPlanks(cam: CourtCamera, wallZ: Float) {
    val plank = 0.28f                  // plank width across
    val nearZ = -1.0f
    val farZ = wallZ
    val dark = Color(0x2E2B1708)       // seam shade
    // There are 53 planks of 0.28 m, from x = −7.28 to 7.56, covering the floor past the lines at
    // ±7, from z = −1 to the wall. Planks with an even index get a faint white wash.
    for (i in -26..26) {
        val x = i * plank
        val xNext = x + plank
        if (i % 2 == 0) {
            floorPolygon(cam, listOf(x to nearZ, xNext to nearZ, xNext to farZ, x to farZ), Color(0x0DFFFFFF))
        }
        floorLine(cam, x, nearZ, x, farZ, dark, 0.012f)
        // End joints, offset per plank.
        var z = nearZ + ((i * 37) and 0x7fffffff) % 14 / 10f
        while (z < farZ) {
            floorLine(cam, x, z, xNext, z, dark, 0.010f)
            z += 1.4f
        }
    }
}

private fun DrawScope.drawCourtMarkings(cam: CourtCamera, wallZ: Float) {
    val c = BasketballConfig
    val line = Color(0xF2FFFFFF)
    val lw = 0.07f
    val hoopZ = 3.6f
    val keyHalf = 1.5f
    val ftLineZ = 1.0f
    val ftRadius = 1.10f

    // The 3 m wide lane (±1.5) is painted from the free-throw line to the baseline. The far half
    // of the free-throw circle is then painted in the same colour.
    floorPolygon(
        cam,
        listOf(-keyHalf to ftLineZ, keyHalf to ftLineZ, keyHalf to wallZ, -keyHalf to wallZ),
        Color(0xE60E8A93),
    )
    floorPolygon(
        cam,
        arcPoints(0f, ftLineZ, ftRadius, -PI.toFloat() / 2f, PI.toFloat() / 2f),
        Color(0xE60E8A93),
    )
    // Baseline, lane and free-throw line.
    floorLine(cam, -7f, wallZ, 7f, wallZ, line, 0.09f)
    floorLine(cam, -keyHalf, ftLineZ, -keyHalf, wallZ, line, lw)
    floorLine(cam, keyHalf, ftLineZ, keyHalf, wallZ, line, lw)
    floorLine(cam, -keyHalf, ftLineZ, keyHalf, ftLineZ, line, lw)
    // Solid top half of the free-throw circle, dashed bottom half.
    floorPolyline(cam, arcPoints(0f, ftLineZ, ftRadius, -PI.toFloat() / 2f, PI.toFloat() / 2f), line, lw)
    floorPolyline(cam, arcPoints(0f, ftLineZ, ftRadius, PI.toFloat() / 2f, 3f * PI.toFloat() / 2f, 20), line, lw, dashed = true)
    // Lane blocks.
    for (z in listOf(1.8f, 2.3f, 2.8f, 3.3f)) {
        floorLine(cam, -keyHalf, z, -keyHalf - 0.18f, z, line, lw)
        floorLine(cam, keyHalf, z, keyHalf + 0.18f, z, line, lw)
    }
    // Restricted-area arc under the basket.
    val restricted = 0.75f
    // This draws the near half of a 0.75 m circle around the hoop, with 0.45 m lines running from
    // its ends back toward the baseline.
    floorPolyline(cam, arcPoints(0f, hoopZ, restricted, PI.toFloat() / 2f, 3f * PI.toFloat() / 2f, 24), line, lw)
    floorLine(cam, -restricted, hoopZ, -restricted, hoopZ + 0.45f, line, lw)
    floorLine(cam, restricted, hoopZ, restricted, hoopZ + 0.45f, line, lw)
    // Three-point arc + corner threes.
    val threeR = 4.35f
    val cornerX = 4.0f
    // The corner lines at x = ±4 meet the 4.35 m arc where sqrt(4.35² − 4²) ≈ 1.71, so cornerZ ≈
    // 1.89. cornerAngle = asin(4 / 4.35) ≈ 1.168 rad, so the arc from π − 1.168 to π + 1.168 ends
    // exactly at (±4, 1.89).
    val cornerZ = hoopZ - sqrt(threeR * threeR - cornerX * cornerX)
    val cornerAngle = asin(cornerX / threeR)
    floorPolyline(cam, arcPoints(0f, hoopZ, threeR, PI.toFloat() - cornerAngle, PI.toFloat() + cornerAngle, 60), line, lw)
    floorLine(cam, -cornerX, cornerZ, -cornerX, wallZ, line, lw)
    floorLine(cam, cornerX, cornerZ, cornerX, wallZ, line, lw)

    // Centre decal on the free-throw circle.
    drawMiamiLogo(cam, 0f, ftLineZ, 0.95f)
}

/**
 * Decal painted flat on the floor: a ringed disc with two warm circles,
 * three dark stripes across them and an "M" drawn as a double stroke.
 */
private fun DrawScope.drawMiamiLogo(cam: CourtCamera, cx: Float, cz: Float, radius: Float) {
    // Maps the decal's unit coordinates, u across and v along depth, to floor metres around the
    // centre.
    fun point(u: Float, v: Float): Pair<Float, Float> = (cx + u * radius) to (cz + v * radius)

    // Fills a disc of unit radius r centred at (u0, v0), built from a 48-segment arc.
    fun disc(r: Float, u0: Float, v0: Float, color: Color) {
        floorPolygon(
            cam,
            arcPoints(0f, 0f, r, 0f, 2f * PI.toFloat(), 48).map { (x, z) -> point(u0 + x, v0 + z) },
            color,
        )
    }

    disc(1.0f, 0f, 0f, Color(0xFFF8F4EC))    // ring
    disc(0.92f, 0f, 0f, Color(0xFF07343B))   // plate
    // The two warm discs sit toward the near side at negative v, with the smaller one drawn on
    // top.
    disc(0.52f, 0f, -0.22f, Color(0xFFFF8A4C))
    disc(0.38f, 0f, -0.16f, Color(0xFFFF5FA2))
    // Stripes across the circles: (position, thickness).
    val stripes = listOf(-0.32f to 0.035f, -0.43f to 0.05f, -0.54f to 0.065f)
    for ((v, t) in stripes) {
        val half = 0.6f
        floorPolygon(
            cam,
            listOf(point(-half, v), point(half, v), point(half, v - t), point(-half, v - t)),
            Color(0xFF07343B),
        )
    }
    val letter = listOf(
        -0.5f to 0.38f, -0.5f to 0.86f, 0f to 0.5f, 0.5f to 0.86f, 0.5f to 0.38f,
    ).map { point(it.first, it.second) }
    val strokes = listOf(
        0.20f * radius to Color(0xFFFFFFFF),   // outline
        0.11f * radius to Color(0xFFFF5FA2),   // fill
    )
    // The wide white stroke is drawn first and the narrower coloured one on top of it, leaving a
    // white border around the letter.
    for ((width, color) in strokes) {
        for (i in 0 until letter.lastIndex) floorLine(cam, letter[i].first, letter[i].second, letter[i + 1].first, letter[i + 1].second, color, width)
    }
}

// ---------------------------------------------------------------------------
// Backboard + rim + net (world-space)
// ---------------------------------------------------------------------------

private fun DrawScope.drawBoard(cam: CourtCamera, hoopX: Float) {
    val c = BasketballConfig
    // The board plane sits 0.32 m behind the rim centre at 3.6.
    val z = 3.9199998f
    val wood = Color(0xFF455A64)
    // The post rises behind the board from the floor, plus the arm that
    // reaches forward to the board.
    drawLine(wood, cam.project(0f, 0f, z + 0.5f), cam.project(0f, 3.25f, z + 0.5f), strokeWidth = 0.07f * cam.scaleAt(1f, z))
    drawLine(wood, cam.project(0f, 3.25f, z + 0.5f), cam.project(0f, 3.05f, z), strokeWidth = 0.08f * cam.scaleAt(1f, z))
    // Backboard rectangle (world 1.8m × 0.95m).
    val tl = cam.project(-0.9f, 3.9f, z)
    val tr = cam.project(0.9f, 3.9f, z)
    val br = cam.project(0.9f, 2.95f, z)
    val bl = cam.project(-0.9f, 2.95f, z)
    val board = Path().apply { moveTo(tl.x, tl.y); lineTo(tr.x, tr.y); lineTo(br.x, br.y); lineTo(bl.x, bl.y); close() }
    drawPath(board, Color(0xFFEFF3F8))
    drawPath(board, Color(0xFFB0BEC5), style = Stroke(4f))
    // Target square.
    val sLT = cam.project(hoopX - 0.28f, 3.55f, z - 0.01f)
    val sRT = cam.project(hoopX + 0.28f, 3.55f, z - 0.01f)
    val sRB = cam.project(hoopX + 0.28f, 3.1299999f, z - 0.01f)
    val sLB = cam.project(hoopX - 0.28f, 3.1299999f, z - 0.01f)
    val square = Path().apply { moveTo(sLT.x, sLT.y); lineTo(sRT.x, sRT.y); lineTo(sRB.x, sRB.y); lineTo(sLB.x, sLB.y); close() }
    drawPath(square, Color(0xFFE53935), style = Stroke(5f))
    // Support arm.
    val armA = Offset(cam.project(hoopX, 3.05f, 3.84f).x, cam.project(hoopX, 3.05f, 3.84f).y)
    val armB = Offset(cam.project(hoopX, 3.05f, z).x, cam.project(hoopX, 3.05f, z).y)
    drawLine(Color(0xFFFF6D00), armA, armB, strokeWidth = 0.05f * cam.scaleAt(3.05f, z))
}

/**
 * Uses the same angle convention as arcPoints: angle 0 is the far point at z = 3.6 + r, and π is
 * the near point.
 */
private fun rimPoint(cx: Float, angle: Float, r: Float, y: Float): Triple<Float, Float, Float> =
    Triple(cx + sin(angle) * r, y, 3.6f + cos(angle) * r)

private fun DrawScope.drawRimHalf(cam: CourtCamera, hoopX: Float, back: Boolean) {
    val c = BasketballConfig
    val steps = 14
    val radius = 0.24f
    val y = 3.05f
    // Back half = the far (+Z) side of the ring, front half the near side.
    val from = if (back) 0f else PI.toFloat()
    var previous: Offset? = null
    for (i in 0..steps) {
        val angle = from - PI.toFloat() / 2f + i * PI.toFloat() / steps
        val (x, yy, z) = rimPoint(hoopX, angle, radius, y)
        val p = cam.project(x, yy, z)
        previous?.let { drawLine(Color(0xFFFF6D00), it, p, strokeWidth = 0.055f * cam.scaleAt(yy, z), cap = StrokeCap.Round) }
        previous = p
    }
}

private fun DrawScope.drawNet(
    cam: CourtCamera,
    wiggle: Float,
    hoopX: Float,
    ball: BasketballBallView?,
    back: Boolean,
) {
    val c = BasketballConfig
    // The net has 12 nodes around and 6 levels down. Odd levels are offset by half a segment, so
    // the links form diamonds.
    val segments = 12
    val steps = 6
    val netLength = 0.50f
    val angleStep = 2f * PI.toFloat() / segments
    val bottomRatio = 0.62f

    fun node(step: Int, i: Int): Triple<Float, Float, Float> {
        val t = step.toFloat() / steps
        val a = (i + if (step % 2 == 1) 0.5f else 0f) * angleStep
        // The radius tapers linearly from 0.24 m at the rim to 0.24 × 0.62 ≈ 0.149 m at the
        // bottom, while the height falls 0.5 m, from 3.05 to 2.55.
        val ringRadius = 0.24f * (1f - (1f - bottomRatio) * t)
        var x = hoopX + sin(a) * ringRadius
        var y = 3.05f - netLength * t
        var z = 3.6f + cos(a) * ringRadius
        // Swish wiggle: sinusoidal flutter that grows toward the bottom of
        // the net.
        x += sin(wiggle * 20f) * wiggle * 0.09f * t
        z += cos(wiggle * 17f) * wiggle * 0.05f * t
        y += wiggle * 0.05f * t * t
        // Net–ball collision: nodes near the ball are pushed radially away
        // from it while the ball is inside the ring.
        if (ball != null) {
            val dx = x - ball.x
            val dz = z - ball.z
            val dy = y - ball.y
            // Collision applies only while the ball's centre is within 1.2 rim radii (0.288 m) of
            // the hoop axis horizontally.
            val inCone = hypot(ball.x - hoopX, ball.z - 3.6f) < 0.24f * 1.2f
            val influence = 0.155f
            if (inCone && abs(dy) < influence) {
                val dist = hypot(dx, dz).coerceAtLeast(1e-3f)
                if (dist < influence) {
                    // The push is the overlap 0.155 − dist, scaled down to half at the vertical
                    // edge of the band. For example, dist 0.055 at the ball's own height pushes
                    // the node 0.1 m outward. The 1e-3 floor on dist keeps the division finite.
                    val push = (influence - dist) * (1f - abs(dy) / influence * 0.5f)
                    x += dx / dist * push
                    z += dz / dist * push
                }
            }
        }
        return Triple(x, y, z)
    }

    val color = Color(0xE6FFFFFF)
    // The net line width is 0.012 m at the rim's scale, with a minimum of 2 px.
    val thickness = (0.012f * cam.scaleAt(3.05f, 3.6f)).coerceAtLeast(2f)
    for (level in 0 until steps) {
        for (i in 0 until segments) {
            val v00 = node(level, i)
            // Each node links to the two nodes diagonally below it. Indices −1 and 12 wrap
            // correctly because the angles go through sin and cos.
            val v10 = node(level + 1, if (level % 2 == 0) i - 1 else i)
            val v11 = node(level + 1, if (level % 2 == 0) i else i + 1)
            listOf(v10, v11).forEach { v1 ->
                val midZ = (v00.third + v1.third) / 2f
                // Each link is assigned to the back or the front pass by its midpoint depth. This
                // matches the two net items in the court's depth sort.
                val isBack = midZ >= 3.6f
                if (isBack == back) {
                    drawLine(
                        color,
                        cam.project(v00.first, v00.second, v00.third),
                        cam.project(v1.first, v1.second, v1.third),
                        strokeWidth = thickness,
                    )
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Ball
// ---------------------------------------------------------------------------

/**
 * The ball as a spinning sphere: radial-gradient base, seams that turn with
 * the shot's spin, and a ground shadow that grows and darkens as the ball
 * nears the floor.
 */
private fun DrawScope.drawBall(cam: CourtCamera, x: Float, y: Float, z: Float, spin: Float, screenOffset: Offset) {
    val screen = cam.project(x, y, z)
    // The ball is 0.110 m in radius, scaled at its own height and depth.
    val radius = 0.110f * cam.scaleAt(y, z)
    // Shadow at ground level.
    val ground = cam.project(x, 0f, z)
    // The ratio is the height over 4 m, clamped to 0..1. At y = 2 it is 0.5, giving a shadow
    // half-width of 0.9 radius and alpha ≈ 0.23; on the floor the shadow is 1.1 radius wide with
    // alpha 0.35.
    val heightRatio = (y / 4f).coerceIn(0f, 1f)
    val sw = radius * (1.1f - 0.4f * heightRatio)
    drawOval(
        Color.Black.copy(alpha = 0.35f * (1f - 0.7f * heightRatio)),
        topLeft = Offset(ground.x - sw, ground.y - sw * 0.4f),
        size = Size(sw * 2f, sw * 0.8f),
    )
    // The drag offset moves the ball but not its shadow.
    val center = screen + screenOffset
    drawCircle(
        brush = Brush.radialGradient(
            listOf(Color(0xFFFFB74D), Color(0xFFEF6C00), Color(0xFFB34700)),
            center = center - Offset(radius * 0.35f, radius * 0.4f),
            radius = radius * 1.6f,
        ),
        radius = radius,
        center = center,
    )
    val seamColor = Color(0xFF3A1B00)
    // The seam width is never below 1.6 px.
    val seamWidth = max(1.6f, radius * 0.075f)
    // Seams: curves on a unit sphere, tilted by two fixed angles and turned
    // by the spin phase; only the parts facing the viewer (depth > 0) are
    // drawn.
    val tiltZ = 0.5f
    val tiltY = 0.45f
    val cosZ = cos(tiltZ); val sinZ = sin(tiltZ)
    val cosY = cos(tiltY); val sinY = sin(tiltY)
    val cosS = cos(spin); val sinS = sin(spin)
    // A seam point is rotated in the screen plane, tilted about the vertical axis, then spun about
    // the horizontal axis. x2 is returned as is because the spin does not change x.
    fun placeOnBall(lx: Float, ly: Float, lz: Float): Triple<Float, Float, Float> {
        // Rotate in the screen plane.
        val x1 = lx * cosZ - ly * sinZ
        val y1 = lx * sinZ + ly * cosZ
        // Tilt around the vertical axis.
        val x2 = x1 * cosY + lz * sinY
        val z2 = -x1 * sinY + lz * cosY
        // Spin around the horizontal axis.
        val y3 = y1 * cosS - z2 * sinS
        val z3 = y1 * sinS + z2 * cosS
        return Triple(x2, y3, z3)
    }
    fun DrawScope.seamCurve(point: (Float) -> Triple<Float, Float, Float>) {
        val steps = 48
        var last: Triple<Float, Float, Float>? = null
        for (i in 0..steps) {
            val t = i * 2f * PI.toFloat() / steps
            val (a, b, d) = point(t)
            val cur = placeOnBall(a, b, d)
            val prev = last
            // A segment is drawn only when both of its endpoints face the viewer (z > 0). Screen y
            // is flipped because the sphere's y axis points up.
            if (prev != null && prev.third > 0f && cur.third > 0f) {
                drawLine(
                    seamColor,
                    Offset(center.x + prev.first * radius, center.y - prev.second * radius),
                    Offset(center.x + cur.first * radius, center.y - cur.second * radius),
                    strokeWidth = seamWidth,
                )
            }
            last = cur
        }
    }
    seamCurve { t -> Triple(0f, cos(t), sin(t)) }   // great circle
    seamCurve { t -> Triple(cos(t), 0f, sin(t)) }   // great circle
    // The side circles at x = ±0.6 with radius 0.8 lie on the unit sphere, because 0.6² + 0.8² =
    // 1.
    seamCurve { t -> Triple(0.6f, 0.8f * cos(t), 0.8f * sin(t)) } // side circle
    seamCurve { t -> Triple(-0.6f, 0.8f * cos(t), 0.8f * sin(t)) }
    // Highlight and outline.
    drawCircle(
        Color.White.copy(alpha = 0.16f),
        radius = radius * 0.28f,
        center = center - Offset(radius * 0.35f, radius * 0.4f),
    )
    drawCircle(seamColor, radius = radius, center = center, style = Stroke(seamWidth))
}
