package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import ir.braranix.app.coreui.component.board.drawPawnToken3D
import ir.braranix.app.shared.engine.board.NodePosition
import ir.braranix.app.shared.engine.games.ludo.LudoBoard
import kotlinx.coroutines.launch
import kotlin.math.hypot

private val BoardCream = Color(0xFFF6EBD0)
private val CellFill = Color(0xFFFFFDF6)
private val CellStroke = Color(0xFF8D7B5A)

/**
 * The player colours for arm 0..5.
 */
val menchArmColors = listOf(
    Color(0xFFE53935),
    Color(0xFF1E88E5),
    Color(0xFF43A047),
    Color(0xFFFDD835),
    Color(0xFF8E24AA),
    Color(0xFFFB8C00),
)

/** Duration of a piece's glide from one node to the next. */
private const val GLIDE_MS = 130
private const val MAX_ZOOM = 3f

/**
 * The whole board drawn on one Canvas: the arm yards, every node by its type, the pulsing
 * targets of the selectable moves and the pieces, which glide to their new node instead of
 * jumping. Supports pinch-zoom, pan and tapping a piece or its target to select it.
 */
@Composable
fun MenchBoardCanvas(
    board: LudoBoard,
    pieces: List<MenchPieceUi>,
    selectable: Map<String, String>, // pieceId → target node id
    onSelectPiece: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val layout = board.layout.nodes
    val nodeZones = remember(board) { board.logic.nodes.associate { it.id to it.zone } }
    // Per-piece glide in normalized board coordinates — seeded at the piece's first observed
    // node; a later node change animates to the new node instead of jumping.
    val glide = remember { mutableStateMapOf<String, Animatable<Offset, AnimationVector2D>>() }
    LaunchedEffect(pieces) {
        for (piece in pieces) {
            val target = layout[piece.nodeId]?.let { Offset(it.x, it.y) } ?: continue
            // Seeding at the current node makes a piece's first appearance draw in place instead
            // of gliding in from elsewhere.
            val anim = glide.getOrPut(piece.id) { Animatable(target, Offset.VectorConverter) }
            // Each glide runs in its own child coroutine. When pieces changes, the effect restarts
            // and cancels them, and the next glide starts from wherever the previous one stopped.
            if (anim.value != target) launch { anim.animateTo(target, tween(GLIDE_MS)) }
        }
    }
    // The selectable pulse shared by the movable pieces and their targets.
    val pulseTransition = rememberInfiniteTransition(label = "menchPulse")
    // The pulse swings between 0.35 and 1 over 600 ms each way. Target discs therefore range from
    // about 0.37 to 0.60 alpha, and piece halos from about 0.51 to 0.80.
    val pulse by pulseTransition.animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(600), repeatMode = RepeatMode.Reverse),
        label = "menchPulse",
    )
    // rememberUpdatedState so the long-lived gesture block reads fresh values without
    // restarting on recomposition
    val latestPieces = rememberUpdatedState(pieces)
    val latestSelectable = rememberUpdatedState(selectable)
    val latestOnSelect = rememberUpdatedState(onSelectPiece)
    // The normalized cell size: the distance between the first two track nodes.
    val cellNorm = remember(board) {
        // The layout must contain "t0" and "t1". getValue throws if either is missing.
        val a = layout.getValue("t0")
        val b = layout.getValue("t1")
        hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble()).toFloat()
    }
    // Pinch-zoom + drag-pan, applied to the Canvas layer around its centre.
    var zoom by remember { mutableStateOf(1f) }
    var pan by remember { mutableStateOf(Offset.Zero) }

    // The board is square; the wrapping Box clips what a zoomed layer paints past its bounds.
    Box(modifier = modifier.aspectRatio(1f).clipToBounds()) {
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(
                scaleX = zoom,
                scaleY = zoom,
                translationX = pan.x,
                translationY = pan.y,
            )
            // One long-lived gesture pipeline keyed on the board: it stays armed while a move
            // animates and reads the latest pieces, selection and callback at tap time. It
            // also services pinch-zoom and pan.
            .pointerInput(board) {
                awaitEachGesture {
                    // requireUnconsumed = false lets a gesture start even if a child or earlier
                    // handler consumed the down.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    var transformed = false
                    var travel = Offset.Zero
                    do {
                        val event = awaitPointerEvent()
                        val zoomChange = event.calculateZoom()
                        val panChange = event.calculatePan()
                        travel += panChange
                        // A single finger counts as a drag only after moving past touch slop. A
                        // second finger makes the gesture a transform at once. Once transformed,
                        // it stays transformed until every pointer lifts.
                        if (event.changes.size > 1 || travel.getDistance() > viewConfiguration.touchSlop) {
                            transformed = true
                        }
                        if (transformed) {
                            // Zoom is clamped to 1..MAX_ZOOM, so the board never shrinks below its
                            // laid-out size.
                            val newZoom = (zoom * zoomChange).coerceIn(1f, MAX_ZOOM)
                            zoom = newZoom
                            // Pan is kept in screen pixels, while calculatePan reports movement in
                            // the layer's scaled space, so it is multiplied by the new zoom.
                            // Returning to zoom 1 always recentres the board.
                            pan = if (newZoom == 1f) Offset.Zero else pan + panChange * newZoom
                            event.changes.forEach { it.consume() }
                        }
                    } while (event.changes.any { it.pressed })
                    // Only a gesture that never transformed is a tap, and it is resolved at the
                    // first down position. Because pointerInput sits inside graphicsLayer, that
                    // position is already in unzoomed, unpanned canvas coordinates.
                    if (!transformed) {
                        handleMenchTap(cellNorm, latestSelectable, latestPieces, layout, latestOnSelect, down.position, size)
                    }
                }
            },
    ) {
        val w = size.width
        // Cell size is scaled by width only. This matches the height because the Box forces a
        // square.
        val cell = cellNorm * w
        // Pixel position of a node; throws for an id missing from the layout.
        fun nodeOffset(nodeId: String): Offset {
            val n = layout.getValue(nodeId)
            return Offset(n.x * w, n.y * size.height)
        }

        // ── the board foundation ──────────────────────────────────────────────────
        drawRoundRect(
            color = BoardCream,
            cornerRadius = CornerRadius(cell * 0.8f),
        )

        // ── yards: one tinted disc per arm, centred on the arm's four yard nodes ─────
        for (arm in 0 until board.arms) {
            val yardOffsets = (0..3).map { nodeOffset(board.yardNode(arm, it)) }
            // The yard disc is centred on the average of the arm's four yard nodes, which must all
            // exist in the layout.
            val center = Offset(
                yardOffsets.map { it.x }.average().toFloat(),
                yardOffsets.map { it.y }.average().toFloat(),
            )
            // Arms beyond the six colours wrap around, so arm 6 is drawn red again.
            val c = menchArmColors[arm % menchArmColors.size]
            drawCircle(color = c.copy(alpha = 0.28f), radius = cell * 1.7f, center = center)
            drawCircle(color = c, radius = cell * 1.7f, center = center, style = Stroke(width = cell * 0.12f))
        }

        // ── every node, by the engine's type and tags ──────────────────────────────
        for (node in board.logic.nodes) {
            val c = nodeOffset(node.id)
            // Zones named "a<n>" map to arm n. Home, yard and finish nodes require such a zone,
            // because their colour is force-unwrapped.
            val armColor = nodeZones[node.id]?.removePrefix("a")?.toIntOrNull()
                ?.let { menchArmColors[it % menchArmColors.size] }
            when (node.type) {
                "track" -> drawCell(c, cell, CellFill, CellStroke)
                "start" -> {
                    // A start node must carry a "start:<n>" tag. Otherwise first() or toInt()
                    // throws.
                    val startArm = node.tags.first { it.startsWith("start:") }.removePrefix("start:").toInt()
                    drawCell(c, cell, menchArmColors[startArm % menchArmColors.size], CellStroke)
                }
                "home" -> drawCell(c, cell, armColor!!.copy(alpha = 0.55f), armColor)
                "yard" -> drawCircle(color = armColor!!.copy(alpha = 0.55f), radius = cell * 0.42f, center = c)
                "finish" -> {
                    // a disc in the arm colour with a white centre
                    drawCircle(color = armColor!!, radius = cell * 0.62f, center = c)
                    drawCircle(color = Color.White.copy(alpha = 0.85f), radius = cell * 0.28f, center = c)
                }
            }
        }

        // ── the targets of the selectable moves — a pulsing disc and ring over each
        // target node, in the mover's own colour ───────────────────────────────────
        for ((pieceId, targetId) in selectable) {
            val ui = pieces.firstOrNull { it.id == pieceId } ?: continue
            val armColor = menchArmColors[ui.arm % menchArmColors.size]
            drawCircle(
                color = armColor.copy(alpha = 0.25f + 0.35f * pulse),
                radius = cell * 0.55f,
                center = nodeOffset(targetId),
            )
            drawCircle(
                color = armColor,
                radius = cell * 0.55f,
                center = nodeOffset(targetId),
                style = Stroke(width = cell * 0.1f),
            )
        }

        // ── pieces: 3D tokens drawn at their glide positions; pieces sharing a node are
        // spread apart, and all are drawn back to front. ─────────────────────────────
        val byNode = pieces.groupBy { it.nodeId }
        val placed = pieces.map { p ->
            val gliding = glide[p.id]
            val base = if (gliding != null) {
                gliding.value.let { Offset(it.x * w, it.y * size.height) }
            } else nodeOffset(p.nodeId)
            // Grouping is by logical node, so a piece still gliding is spread as if it had already
            // arrived.
            val peers = byNode.getValue(p.nodeId)
            val nudge = if (peers.size > 1) {
                // Peers are centred around their middle index. Three pieces give offsets of -0.36,
                // 0 and +0.36 cell, and two give ±0.18 cell. The y offset is a quarter of x, so
                // they fan out slightly diagonally.
                val k = (peers.indexOf(p) - (peers.size - 1) / 2f) * cell * 0.36f
                Offset(k, k * 0.25f)
            } else Offset.Zero
            p to (base + nudge)
        }.sortedBy { it.second.y }
        val tokenR = cell * 0.5f
        for ((p, center) in placed) {
            val c = menchArmColors[p.arm % menchArmColors.size]
            // a selectable piece gets a pulsing halo ringed in its own colour
            if (p.id in selectable) {
                drawCircle(
                    color = Color.White.copy(alpha = 0.35f + 0.45f * pulse),
                    radius = cell * 0.62f,
                    center = center,
                )
                drawCircle(color = c, radius = cell * 0.62f, center = center, style = Stroke(width = cell * 0.09f))
            }
            drawPawnToken3D(c, tokenR, center - Offset(0f, tokenR * 0.55f))
        }
    }
    }
}

private fun DrawScope.drawCell(center: Offset, cell: Float, fill: Color, stroke: Color) {
    drawCircle(color = fill, radius = cell * 0.44f, center = center)
    drawCircle(color = stroke, radius = cell * 0.44f, center = center, style = Stroke(width = cell * 0.06f))
}

internal fun handleMenchTap(
    cellNorm: Float,
    latestSelectable: androidx.compose.runtime.State<Map<String, String>>,
    latestPieces: androidx.compose.runtime.State<List<MenchPieceUi>>,
    layout: Map<String, NodePosition>,
    latestOnSelect: androidx.compose.runtime.State<(String) -> Unit>,
    tap: Offset,
    size: IntSize,
) {
    val selectable = latestSelectable.value
    // With nothing selectable, a tap does nothing.
    if (selectable.isEmpty()) return
    val w = size.width.toFloat()
    fun pos(nodeId: String): Offset {
        val n = layout.getValue(nodeId)
        return Offset(n.x * w, n.y * size.height)
    }
    // Hit radius is three quarters of a cell. For example, a 1000 px wide board with cellNorm 0.05
    // gives a 50 px cell and a 37.5 px reach.
    val reach = cellNorm * w * 0.75f
    // Nearest selectable piece within reach, measured to its foot or to a point above it
    // where the token's body is drawn; a hit on a piece wins over a hit on a target.
    val byPiece = latestPieces.value.filter { it.id in selectable }
        .map { p ->
            val foot = pos(p.nodeId)
            // The body point sits 0.7 cell above the node, roughly where the raised token is
            // drawn. Hit testing uses the piece's node, not its glide position or spread offset.
            val bodyDist = (foot - Offset(0f, cellNorm * w * 0.7f) - tap).getDistance()
            p.id to minOf((foot - tap).getDistance(), bodyDist)
        }
        .filter { it.second <= reach }
        .minByOrNull { it.second }
    // …then the tap on a target node (the node the piece would land on)
    val byTarget = selectable.entries
        .map { it.key to (pos(it.value) - tap).getDistance() }
        .filter { it.second <= reach }
        .minByOrNull { it.second }
    (byPiece ?: byTarget)?.let { latestOnSelect.value(it.first) }
}
