package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import ir.braranix.app.coreui.component.board.BoardCanvas
import ir.braranix.app.coreui.component.board.BoardPieceUi
import ir.braranix.app.coreui.component.dice.DicePair
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.shared.engine.games.razjangal.RazJangalBoard

// This file holds part of the RazJangalGameScreen class: its companion factory and the
// composable that draws the board, the treasure, the castle gate, the die markers and the dice.
// Members declared elsewhere in the class, used here:
//   private fun boardScaleOf(boardScale: MutableState<Float>): Float
//   private fun boardOffsetOf(boardOffset: MutableState<Offset>): Offset
//   private fun setPickedDie(pickedDie: MutableState<Int?>, die: Int?)
//   private fun cornerProgressOf(cornerProgress: State<Float>): Float
//   private fun die1AlphaOf(die1Alpha: State<Float>): Float
//   private fun die2AlphaOf(die2Alpha: State<Float>): Float
//   private fun pulseOf(pulse: State<Float>): Float
//   stageNodeKey, pieceClicked, boardGestureTransform, diceLayerStyle
class RazJangalGameScreen(
    private val roomId: String,
    private val players: List<GamePlayer>,
    private val selfUserId: String,
    private val offlineBotCount: Int? = null,
) : BaseSimpleScreen() {

    companion object {
        /**
         * Offline games have no room and no listed players. They use fixed ids and a bot count
         * that defaults to 3.
         */
        fun offline(botCount: Int = 3): RazJangalGameScreen =
            RazJangalGameScreen(
                roomId = "offline",
                players = emptyList(),
                selfUserId = "offline-you",
                offlineBotCount = botCount,
            )
    }

    @Composable
    private fun boardContent(
        currentPlayerColor: Color,
        destinationNodeIds: Set<String>,
        declareActionByNodeId: Map<String, Any>,
        stageClickNodes: List<ir.braranix.app.coreui.component.board.BoardNodeUi>,
        state: GameView,
        capturableNodeIds: Set<String>,
        stageActionByNodeId: Map<String, Any>,
        boardBitmap: ImageBitmap,
        hasPendingMove: Boolean,
        pulse: State<Float>,
        profilePlayerId: MutableState<String?>,
        stageMarkers: List<DieHopMarker>,
        cornerProgress: State<Float>,
        availableDice: List<Int>,
        selectedDie: Int?,
        pickedDie: MutableState<Int?>,
        die1Alpha: State<Float>,
        die2Alpha: State<Float>,
        boxScope: BoxWithConstraintsScope,
    ) {
        // Zoom and pan are held here, not inside BoardCanvas. The gesture handler writes them and
        // the overlay layer reads them, which keeps markers aligned with the board while it is
        // zoomed or panned.
        val boardScale = remember { mutableStateOf(1f) }
        val boardOffset = remember { mutableStateOf(Offset.Zero) }

        BoardCanvas(
            nodes = boardNodesUi(
                currentPlayerColor = currentPlayerColor,
                highlightedNodeIds = destinationNodeIds + declareActionByNodeId.keys,
                pulseAlpha = pulseOf(pulse),
            ) + stageClickNodes,
            edges = emptyList(),
            pieces = boardPiecesUi(
                state = state.gameState,
                selfUserId = selfUserId,
                capturableNodeIds = capturableNodeIds,
            ),
            modifier = Modifier.clip(RoundedCornerShape(22.dp)),
            clickableNodeIds = stageActionByNodeId.keys + declareActionByNodeId.keys,
            onNodeClick = remember(stageActionByNodeId, declareActionByNodeId) {
                { nodeId: String ->
                    stageNodeKey(stageActionByNodeId, declareActionByNodeId, nodeId)
                }
            },
            onPieceClick = remember {
                { boardPiece: BoardPieceUi -> pieceClicked(profilePlayerId, boardPiece) }
            },
            backgroundBitmap = boardBitmap,
            boardPadding = 0.dp,
            gestureTransform = remember {
                { zoom: Float, pan: Offset ->
                    boardGestureTransform(boardScale, boardOffset, zoom, pan)
                }
            },
        )

        val boardMaxWidth = boxScope.maxWidth
        val boardMaxHeight = boxScope.maxHeight

        // === لایهٔ گنجینه/دروازه/نشانگر ===
        Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(22.dp))) {
            // Same scale and translation as the board, so fractional positions inside this layer
            // keep tracking their board spots.
            Box(modifier = Modifier.fillMaxSize().graphicsLayer(
                scaleX = boardScaleOf(boardScale),
                scaleY = boardScaleOf(boardScale),
                translationX = boardOffsetOf(boardOffset).x,
                translationY = boardOffsetOf(boardOffset).y,
            )) {
                TreasureTargetCard(
                    state = state.gameState,
                    modifier = Modifier.atFraction(x = 0.855f, y = 0.48f),
                )
                // getValue throws if the layout has no "n57" node. Its x and y are used as
                // fractions of the board.
                val castleGate = RazJangalBoard.layout.nodes.getValue("n57")
                CastleGateMarker(
                    modifier = Modifier.atFraction(castleGate.x, castleGate.y),
                )
                // نشانگرهای روی خانه‌های قابل‌گرفتن نمایش داده نمی‌شوند.
                val displayMarkers = stageMarkers.filter { it.nodeId !in capturableNodeIds }

                DieHopMarkers(
                    markers = displayMarkers,
                    playerColor = currentPlayerColor,
                    boardWidth = boardMaxWidth,
                    boardHeight = boardMaxHeight,
                )
            }
        }

        val diceValues = state.diceValues
        // Dice are composed only after values exist. When they are present but not visible,
        // diceLayerStyle handles hiding them.
        if (diceValues != null) {
            val diceVisible = state.isAnimating || hasPendingMove

            // Size and spacing run from the centred values at cornerProgress 0 to the corner
            // values at 1. At 0.5 each sits halfway between the two.
            val dSize    = lerp(DICE_SIZE,    DICE_CORNER_SIZE, cornerProgressOf(cornerProgress))
            val dSpacing = lerp(DICE_SPACING, DICE_CORNER_SPACING, cornerProgressOf(cornerProgress))

            // Width of both dice plus the gap between them, which is the footprint of the pair.
            val centeredDicePairWidthDp = dSize * 2 + dSpacing
            // Offset that moves the centred pair to the bottom-right corner, leaving a 10dp
            // margin. Example: maxWidth 400dp and pair width 100dp give 200 - 50 - 10 = 140dp, so
            // the pair's right edge lands 10dp inside the box. Both offsets are scaled by
            // cornerProgress, so the pair slides gradually from the centre.
            val targetX = (boxScope.maxWidth / 2) - (centeredDicePairWidthDp / 2) - 10.dp
            val targetY = (boxScope.maxHeight / 2) - (dSize / 2) - 10.dp

            Box(
                modifier = with(boxScope) { Modifier.align(Alignment.Center) }.absoluteOffset(
                    targetX * cornerProgressOf(cornerProgress),
                    targetY * cornerProgressOf(cornerProgress))
                    .graphicsLayer(remember(diceVisible) {
                        { layer: GraphicsLayerScope -> diceLayerStyle(diceVisible, layer) }
                    }),
            ) {
                DicePair(
                    values = diceValues,
                    rollId = state.diceRollId,
                    size = dSize,
                    spacing = dSpacing,
                    die1Alpha = die1AlphaOf(die1Alpha),
                    die2Alpha = die2AlphaOf(die2Alpha),
                    die1Click = if (diceVisible && 0 in availableDice && (selectedDie == null || selectedDie != 0))
                        remember(pickedDie) { { setPickedDie(pickedDie, 0) } } else null,
                    die2Click = if (diceVisible && 1 in availableDice && (selectedDie == null || selectedDie != 1))
                        remember(pickedDie) { { setPickedDie(pickedDie, 1) } } else null,
                )
            }
        }
    }

}
