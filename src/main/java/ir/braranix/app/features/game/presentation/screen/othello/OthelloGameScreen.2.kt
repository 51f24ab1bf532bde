package ir.braranix.app.features.game.presentation.screen.othello

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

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
    val n = 8
    // Always runs n*n animateColorAsState calls in the same order, so each cell keeps its own
    // animation state across recompositions. A flipped disc fades to its new colour over 350 ms.
    val cellColors = (0 until n).flatMap { r ->
        (0 until n).map { c ->
            (r to c) to animateColorAsState(
                targetValue = when (owners[r to c]) {
                    // Transparent marks an empty cell, and the draw loop skips discs of exactly
                    // that colour.
                    null -> Color.Transparent
                    // Your own discs are always drawn black and every other owner white, whatever
                    // seat each player holds.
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
                val c = (offset.x / cell).toInt()
                val r = (offset.y / cell).toInt()
                // With width 800, cell is 100, so a tap at (250, 730) gives row 7, column 2. Taps
                // past the grid are ignored.
                if (r in 0 until n && c in 0 until n) onTap(r, c)
            }
        },
    ) {
        val cell = size.width / n
        drawRoundRect(BoardGreen, size = size, cornerRadius = androidx.compose.ui.geometry.CornerRadius(12f))
        // Runs to n inclusive so n+1 lines also close the outer edges.
        for (i in 0..n) {
            drawLine(GridLine, Offset(i * cell, 0f), Offset(i * cell, size.height), 2f)
            drawLine(GridLine, Offset(0f, i * cell), Offset(size.width, i * cell), 2f)
        }
        for (r in 0 until n) for (c in 0 until n) {
            val center = Offset((c + 0.5f) * cell, (r + 0.5f) * cell)
            val color = cellColors.getValue(r to c)
            if (color != Color.Transparent) {
                // The shadow goes down first so the disc covers it.
                drawCircle(Color(0x55000000), cell * 0.4f, center + Offset(0f, cell * 0.03f))
                drawCircle(color, cell * 0.4f, center)
            }
            if ((r to c) in hints) {
                drawCircle(Color(0x66FFFFFF), cell * 0.1f, center)
            }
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
