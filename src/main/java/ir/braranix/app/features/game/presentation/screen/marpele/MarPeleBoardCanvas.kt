/*
 * Draws the snakes-and-ladders board, its snakes and ladders, and the players' pieces on one
 * square Canvas that the player can zoom and pan. Cell positions come from `MaroPeleBoard.layout`
 * as fractions of the board size, and each one is scaled by the canvas size when drawn. The links
 * come once from the game graph. Each piece keeps an `Animatable` in `glide`, keyed by its id, so
 * it slides to its new cell instead of jumping. Zoom and pan live in two state holders:
 * `panZoomGesture` writes them and `graphicsLayer` reads them.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import ir.braranix.app.coreui.component.board.drawPawnToken3D
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.features.game.presentation.screen.mench.menchArmColors
import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.games.maropele.MaroPeleBoard
import kotlinx.coroutines.launch
import kotlin.math.hypot

private val BoardFrame = Color(0xFF8D5524)
private val CellLight = Color(0xFFFFF3D6)
private val CellDark = Color(0xFFFFE2A8)
private val StartCell = Color(0xFFB9E6B0)
private val FinishCell = Color(0xFFFFD54F)
private val NumberColor = Color(0xFF7A5230)
private val SnakeColors = listOf(
    Color(0xFF2E9E5B), Color(0xFFD9534F), Color(0xFF7E57C2),
    Color(0xFF29A3C7), Color(0xFFE08A1E),
)
/** حداکثر بزرگ‌نمایی دوانگشتی صفحه. */
private const val MAX_ZOOM = 3f

/** پیوندها یک‌بار از خود گراف ماروپله استخراج می‌شوند. */
private val links: List<Link> by lazy {
    // Nodes with no `MoveTo` action are dropped. Only the first `MoveTo` of a node is used. A node
    // whose type is "snake" becomes a snake, and every other linked node is drawn as a ladder.
    MaroPeleBoard.logic.nodes.mapNotNull { node ->
        val moveTo = node.actions.filterIsInstance<ActionDef.MoveTo>().firstOrNull()
        moveTo?.nodeId?.let { to -> Link(node.id, to, node.type == "snake") }
    }
}

@Composable
fun MarPeleBoardCanvas(
    pieces: List<MarPelePieceUi>,
    modifier: Modifier = Modifier,
) {
    val layout = MaroPeleBoard.layout.nodes
    val measurer = rememberTextMeasurer()

    // هر مهره یک [Animatable] دارد که با تغییر خانهٔ مقصد به سوی آن می‌لغزد.
    val glide = remember { mutableStateMapOf<String, Animatable<Offset, AnimationVector2D>>() }
    // A new `pieces` list restarts this effect, which cancels the slides still running from the
    // previous list.
    LaunchedEffect(pieces) {
        pieces.forEach { piece ->
            val target = layout[piece.nodeId]?.let { Offset(it.x, it.y) } ?: return@forEach
            // A new animatable starts at its target, so a piece seen for the first time appears in
            // place without sliding.
            val anim = glide.getOrPut(piece.id) { Animatable(target, Offset.VectorConverter) }
            if (anim.value != target) {
                // The distance is in layout fractions, so 0.25 is a quarter of the board's width.
                // The result only picks the `far` flag passed to `animateMarble`.
                val far = (anim.value - target).getDistance() > 0.25f
                launch { animateMarble(anim, target, far) }
            }
        }
    }

    // بزرگ‌نمایی و جابه‌جایی دوانگشتی صفحه.
    val zoomState = remember { mutableStateOf(1f) }
    val panState = remember { mutableStateOf(Offset.Zero) }
    val zoom by zoomState
    val pan by panState

    Box(modifier = modifier
        .aspectRatio(1f)
        // بزرگ‌نمایی صفحه را از کادر بیرون می‌برد؛ clip آن را در همین محدوده نگه می‌دارد.
        .clipToBounds(),
        contentAlignment = Alignment.TopStart) {
        // Scale and translation are applied after drawing, so all drawing code below works in
        // unzoomed coordinates.
        Canvas(modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(
                scaleX = zoom, scaleY = zoom,
                translationX = pan.x, translationY = pan.y,
            )
            .pointerInput(Unit) {
                awaitEachGesture { panZoomGesture(zoomState, panState) }
            }
        ) {
        val w = size.width
        // Every size below is a fraction of one cell, which is a tenth of the width. On a 1000 px
        // board a cell is 100 px.
        val cell = w * 0.10f

        // مختصات نسبی چیدمان ضربدر اندازهٔ صفحه.
        fun at(nodeId: String): Offset {
            // `getValue` throws if a node id is not in the layout, so every drawn cell and link
            // must have a layout entry.
            val pos = layout.getValue(nodeId)
            return Offset(pos.x * w, pos.y * size.height)
        }

        // ── صفحه: قاب چوبی + شبکهٔ ۱۰×۱۰ ──
        drawRoundRect(BoardFrame, cornerRadius = CornerRadius(cell * 0.45f))
        val pad = cell * 0.06f
        drawRoundRect(
            CellLight,
            topLeft = Offset(pad, pad),
            size = Size(w - pad * 2, size.height - pad * 2),
            cornerRadius = CornerRadius(cell * 0.4f),
        )
        for (n in 1..100) {
            val center = at("n$n")
            // `r` is the row counted from square 1. On odd rows the column runs backwards, which
            // gives the zigzag numbering. For n = 15, r = 1 and cIdx = 9 − 4 = 5, so (r + cIdx) is
            // even and the cell is light.
            val r = (n - 1) / 10
            val cIdx = if (r % 2 == 0) (n - 1) % 10 else 9 - (n - 1) % 10
            // The checker pattern follows grid position, not the square number. Squares 1 and 100
            // override it.
            val fill = when (n) { 1 -> StartCell; 100 -> FinishCell; else -> if ((r + cIdx) % 2 == 0) CellLight else CellDark }
            drawRect(fill, topLeft = center - Offset(cell / 2, cell / 2), size = Size(cell, cell))
            val label = measurer.measure(
                text = n.toString().toPersianDigits(),
                style = TextStyle(color = NumberColor, fontSize = (cell * 0.30f).toSp(), fontWeight = FontWeight.Bold),
            )
            // The label sits near the cell's top-left corner, 0.43 cell up and left of its centre.
            drawText(label, topLeft = center - Offset(cell * 0.43f, cell * 0.43f))
        }
        drawRect(
            BoardFrame.copy(alpha = 0.35f),
            topLeft = Offset(pad, pad),
            size = Size(w - pad * 2, size.height - pad * 2),
            style = Stroke(width = cell * 0.03f),
        )

        // ── پیوندها: نردبان‌ها زیر، مارها روی‌شان ──
        val ladders = links.filter { !it.isSnake }
        // Ladders are drawn first so that snakes cross over them.
        val snakes = links.filter { it.isSnake }
        ladders.forEach { drawLadder(at(it.from), at(it.to), cell) }
        // Colours repeat after the five in `SnakeColors`, so the sixth snake shares the first
        // snake's colour.
        snakes.forEachIndexed { i, link ->
            drawSnake(at(link.from), at(link.to), cell, SnakeColors[i % SnakeColors.size])
        }

        // ── مهره‌ها ──
        // مختصاتِ لحظه‌ای هر مهره از انیمیشنش می‌آید: می‌لغزد، نمی‌پرد.
        val positions = pieces.groupBy { it.nodeId }
        val liveOffset = fun(piece: MarPelePieceUi): Offset {
            val g = glide[piece.id]
            // Before the effect has created a piece's animatable, the piece is drawn at its static
            // cell instead.
            if (g != null) return Offset(g.value.x * w, g.value.y * size.height)
            return at(piece.nodeId)
        }
        val placed = pieces.map { piece ->
            val base = liveOffset(piece)
            // Pieces are grouped by destination node, not by where they appear now, so a piece
            // still sliding is already spread as a member of its target group.
            val group = positions.getValue(piece.nodeId)
            // Pieces in a group are centred on the cell, 0.30 cell apart. With three pieces the
            // offsets are −0.30, 0 and +0.30 cell. With two they are ±0.15 cell.
            val spread = if (group.size > 1) (group.indexOf(piece) - (group.size - 1) / 2f) * cell * 0.30f else 0f
            piece to (base + Offset(spread, cell * 0.20f))
        }.sortedBy { it.second.y }   // مهره‌های پایین‌تر روی بالایی‌ها کشیده می‌شوند
        // مهرهٔ سه‌بعدی با رنگ‌های منچ.
        val tokenR = cell * 0.40f
        // The token is lifted 0.55 of its radius above the foot point, and the foot itself sits
        // 0.2 cell below the cell centre.
        placed.forEach { (piece, foot) ->
            drawPawnToken3D(
                menchArmColors[piece.seat % menchArmColors.size],
                tokenR,
                foot - Offset(0f, tokenR * 0.55f),
            )
        }
    }
    }
}

/** نردبان: دو تیر چوبی + پلهٔ عرضی؛ سایهٔ نرم زیرش. */
private fun DrawScope.drawLadder(a: Offset, b: Offset, cell: Float) {
    val dist = hypot(b.x - a.x, b.y - a.y)
    // This return skips a zero-length ladder, whose direction would otherwise need a division by
    // zero.
    if (dist < 1f) return
    val dx = (b.x - a.x) / dist
    val dy = (b.y - a.y) / dist
    // (px, py) is perpendicular to the ladder, so the two rails sit 0.34 cell apart.
    val px = -dy * (cell * 0.17f)
    val py = dx * (cell * 0.17f)
    val wood = Color(0xFF9C6B30)
    val woodDark = Color(0xFF6F4A1F)
    val shadow = Color.Black.copy(alpha = 0.18f)
    // سایه
    for (sign in listOf(1f, -1f)) {
        // Shadows are the rails shifted by a fixed 3 by 4 pixels, so they do not grow with zoom or
        // board size.
        drawLine(shadow, Offset(a.x + px * sign + 3f, a.y + py * sign + 4f), Offset(b.x + px * sign + 3f, b.y + py * sign + 4f), cell * 0.09f, cap = StrokeCap.Round)
    }
    // پله‌ها
    val rungs = maxOf(3, (dist / (cell * 0.42f)).toInt())
    for (i in 1 until rungs) {
        val t = i.toFloat() / rungs
        val cx = a.x + (b.x - a.x) * t
        val cy = a.y + (b.y - a.y) * t
        drawLine(woodDark, Offset(cx + px, cy + py), Offset(cx - px, cy - py), cell * 0.06f, cap = StrokeCap.Round)
    }
    // تیرها
    drawLine(wood, Offset(a.x + px, a.y + py), Offset(b.x + px, b.y + py), cell * 0.08f, cap = StrokeCap.Round)
    drawLine(wood, Offset(a.x - px, a.y - py), Offset(b.x - px, b.y - py), cell * 0.08f, cap = StrokeCap.Round)
}

/** مار: بدنهٔ موجی با سایه، نوارهای رنگی، سر با چشم و زبان. */
private fun DrawScope.drawSnake(head: Offset, tail: Offset, cell: Float, color: Color) {
    val dist = hypot(tail.x - head.x, tail.y - head.y)
    if (dist < 1f) return
    val fx = (tail.x - head.x) / dist
    val fy = (tail.y - head.y) / dist
    val nx = -fy
    val ny = fx
    // The wave height is capped at 0.85 cell, and on short snakes it is 14% of the length instead.
    val amplitude = minOf(cell * 0.85f, dist * 0.14f)
    // A snake always has at least one and a half waves.
    val waves = maxOf(1.5f, dist / (cell * 2.6f))
    val segments = 56
    // `u` runs from the head (0) toward the tail (1). The sine displaces the line along the
    // normal. The envelope 0.4 + 0.6·sin(πu) gives 40% of the amplitude at the ends and the full
    // amplitude mid-body. At u = 0 the displacement is zero, so the head lands exactly on its
    // cell.
    fun point(u: Float): Offset =
        Offset(
            head.x + (tail.x - head.x) * u + nx * amplitude * kotlin.math.sin(u * waves * 2f * kotlin.math.PI.toFloat())
                * (0.4f + 0.6f * kotlin.math.sin(u * kotlin.math.PI.toFloat())),
            head.y + (tail.y - head.y) * u + ny * amplitude * kotlin.math.sin(u * waves * 2f * kotlin.math.PI.toFloat())
                * (0.4f + 0.6f * kotlin.math.sin(u * kotlin.math.PI.toFloat())),
        )
    val body = lerp(color, Color.White, 0.45f)
    // سایه + بدنه، از دم تا سر (تا سر روی دم بنشیند)
    for (i in segments downTo 0) {
        val u = i.toFloat() / segments
        // The radius shrinks from 0.19 cell at the head to 0.075 cell at the tail.
        val widthF = 0.075f + 0.115f * (1f - u)
        val pIdx = point(u)
        drawCircle(Color.Black.copy(alpha = 0.15f), radius = cell * widthF, center = pIdx + Offset(2f, 3f))
        // The colour alternates in bands of three segments, between the snake colour and that
        // colour mixed 45% toward white.
        val stripe = (i / 3) % 2 == 0
        drawCircle(if (stripe) color else body, radius = cell * widthF, center = pIdx)
    }
    val head0 = point(0f)
    // This vector points from just inside the body out through the head, and it gives the
    // direction the head faces.
    val dir = head0 - point(0.02f)
    // The floor keeps the division finite if the two sample points coincide.
    val dlen = hypot(dir.x, dir.y).coerceAtLeast(0.001f)
    val hx = dir.x / dlen
    val hy = dir.y / dlen
    // زبان
    val tongueBase = head0 + Offset(hx * cell * 0.20f, hy * cell * 0.20f)
    drawLine(Color(0xFFE53935), tongueBase, tongueBase + Offset(hx * cell * 0.16f, hy * cell * 0.16f), cell * 0.03f, cap = StrokeCap.Round)
    // سر
    drawCircle(color, radius = cell * 0.20f, center = head0)
    // چشم‌ها (عمود بر راستای سر)
    val ex = -hy * cell * 0.09f
    val ey = hx * cell * 0.09f
    listOf(Offset(ex, ey), Offset(-ex, -ey)).forEach { side ->
        val eyeC = head0 + Offset(hx * cell * 0.05f, hy * cell * 0.05f) + side
        drawCircle(Color.White, radius = cell * 0.06f, center = eyeC)
        // Pupils are shifted slightly forward, so the eyes look the way the head faces.
        drawCircle(Color.Black, radius = cell * 0.03f, center = eyeC + Offset(hx * cell * 0.015f, hy * cell * 0.015f))
    }
}
