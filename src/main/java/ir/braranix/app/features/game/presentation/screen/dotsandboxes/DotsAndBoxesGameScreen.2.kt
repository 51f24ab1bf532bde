package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesLogic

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
    lastEdge: String,
    onTapEdge: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on edgeOwners so the tap filter always sees the current owners, not a map captured
    // earlier.
    val tapHandler = remember(edgeOwners, onTapEdge) {
        PointerInputEventHandler {
            detectTapGestures { offset ->
                val cell = size.width.toFloat() / 7f
                // Pick the free edge whose midpoint is closest to the tap, if within half a cell
                DotsAndBoxesLogic.allEdges
                    .filter { it !in edgeOwners }
                    .map { edge ->
                        val (a, b) = endpoints(size.width.toFloat(), edge)
                        // With a 100 px cell, a tap counts only if it lands within 50 px of some
                        // free edge's midpoint.
                        val mid = Offset((a.x + b.x) / 2, (a.y + b.y) / 2)
                        edge to (mid - offset).getDistance()
                    }
                    .minByOrNull { it.second }
                    ?.takeIf { it.second < cell * 0.5f }
                    ?.let { onTapEdge(it.first) }
            }
        }
    }
    val draw: DrawScope.() -> Unit = remember(boxOwners, selfId, edgeOwners, lastEdge) {
        { drawBoard(boxOwners, selfId, edgeOwners, lastEdge) }
    }
    // Keying pointerInput on the handler restarts gesture detection whenever the handler is
    // rebuilt.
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
 * Any id other than selfId gets the bot color.
 */
private fun tintFor(selfId: String, id: String) =
    if (id == selfId) SelfColor else BotColor

/**
 * Rows and columns are both spaced by width; height is never read. Each dot sits at the centre of
 * a seventh of the width: at 700 px, cell is 100, dot (0,0) is at (50,50) and dot (6,6) at
 * (650,650).
 */
private fun dotOffset(size: Float, r: Int, c: Int): Offset {
    val cell = size / 7f
    return Offset(cell / 2 + c * cell, cell / 2 + r * cell)
}

private fun endpoints(size: Float, edge: String): Pair<Offset, Offset> {
    val (r, c) = DotsAndBoxesLogic.parse(edge)
    // "h" edges run right to column c+1; every other edge runs down to row r+1.
    return if (edge.startsWith("h")) dotOffset(size, r, c) to dotOffset(size, r, c + 1)
    else dotOffset(size, r, c) to dotOffset(size, r + 1, c)
}

private fun DrawScope.drawBoard(
    boxOwners: Map<Pair<Int, Int>, String>,
    selfId: String,
    edgeOwners: Map<String, String>,
    lastEdge: String,
) {
    val size = this.size.width
    val cell = size / 7f

    drawRoundRect(
        color = BoardPaper,
        size = this.size,
        cornerRadius = CornerRadius(16f, 16f)
    )

    // Boxes are filled before edges so the lines stay visible over the tint. Box (r,c) spans from
    // dot (r,c) to dot (r+1,c+1).
    boxOwners.forEach { (box, ownerId) ->
        drawRect(
            color = tintFor(selfId, ownerId).copy(alpha = 0.35f),
            topLeft = dotOffset(size, box.first, box.second),
            size = Size(cell, cell)
        )
    }

    DotsAndBoxesLogic.allEdges.forEach { edge ->
        val (a, b) = endpoints(size, edge)
        val owner = edgeOwners[edge]
        if (owner == null) {
            drawLine(HintLine, a, b, strokeWidth = cell * 0.08f, cap = StrokeCap.Round)
        } else {
            // The last edge played is drawn thicker so the latest move stands out.
            val w = if (edge == lastEdge) cell * 0.17f else cell * 0.12f
            drawLine(tintFor(selfId, owner), a, b, strokeWidth = w, cap = StrokeCap.Round)
        }
    }

    // Dots are drawn last so they cover the rounded line ends.
    for (r in 0..6) for (c in 0..6) drawCircle(DotColor, cell * 0.09f, dotOffset(size, r, c))
}
