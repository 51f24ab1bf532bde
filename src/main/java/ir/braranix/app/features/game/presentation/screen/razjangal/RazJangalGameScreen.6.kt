package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.board.BoardNodeUi
import ir.braranix.app.coreui.component.board.BoardPieceUi
import ir.braranix.app.coreui.overlay.dialog.AppAlertDialog
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.engine.games.razjangal.RazJangalBoard
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.round

// Piece colors, picked by the owner's index in the player list.
private val playerColors = listOf(
    Color(0xFFE53935),
    Color(0xFF1E88E5),
    Color(0xFF43A047),
    Color(0xFFFDD835),
)
private val defaultTileColor = Color(0xFFFFD54F)

// Castle courtyard position as fractions of the board size.
private const val CASTLE_COURTYARD_X_FRACTION = 0.855f
private const val CASTLE_COURTYARD_Y_FRACTION = 0.480f
private val CASTLE_CARD_SIZE = 56.dp
private val GATE_MARKER_SIZE = 28.dp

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
  // An unknown player gets -1 from indexOfFirst, which is raised to 0, so the first color is used.
  // The modulo wraps extra seats: the sixth player (index 5) gets 5 % 4 = 1, the second color, so
  // seats can share a color.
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
      // The radius grows linearly with pulse. At pulse 0.5 the radius is 16 + 3 = 19, and the
      // color is halfway from the default tile color.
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
      // A layout node with no matching logic node has a null type, so it is drawn grey at radius
      // 10. Only NORMAL nodes shrink to 5.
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
    // The color rule matches playerColorFor. A piece is selectable only if it belongs to another
    // player and stands on a capturable node, so the local player's own pieces are never
    // selectable.
    BoardPieceUi(
      id = piece.id,
      nodeId = piece.nodeId,
      color = playerColors[colorIndex % playerColors.size],
      size = 28f,
      isSelf = piece.ownerId == selfPlayerId,
      isSelectable = piece.ownerId != selfPlayerId && piece.nodeId in capturableNodeIds,
      ownerLabel = piece.ownerId,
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
  // getValue throws if a marker's node is missing from the board layout.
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
  // The child was measured with empty Constraints, so it keeps its own size and ignores the
  // parent's bounds. The layout itself takes the full parent size, so several boxes using this
  // modifier all share one coordinate frame. For example, with maxWidth 1000 px, fx 0.855 and a 56
  // px wide child, x = 855 - 28 = 827.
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
  // A missing key returns before anything is drawn. jsonPrimitive throws on an object or array
  // value, so only a primitive value can name the card.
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
  AppAlertDialog(
    onDismiss = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) {} },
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
      // The exit button appears only after a failure, so there is no exit while a connection is
      // still being attempted.
      if (failed) {
        TextButton(onClick = onExit) {}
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
  AppAlertDialog(
    onDismiss = {},
    confirmButton = { TextButton(onClick = onExit) {} },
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
