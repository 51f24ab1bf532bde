package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.shared.engine.ruleset.Command

/**
 * offlineBots defaults to null; offline() sets it together with a fixed room id, a fixed self id
 * and an empty player list.
 */
class RazJangalGameScreen(
    private val roomId: String,
    private val players: List<RoomPlayerDto>,
    private val selfUserId: String,
    private val offlineBots: Int? = null,
) : BaseSimpleScreen() {

    companion object {

        /** An offline Raz Jangal screen with [botCount] local bots. */
        fun offline(botCount: Int = 3): RazJangalGameScreen =
            RazJangalGameScreen(roomId = "offline", players = emptyList(), selfUserId = "offline-you", offlineBots = botCount)
    }

    @Composable
    private fun boardScope(
        boardAspect: Float,
        currentPlayerColor: Color,
        destinationNodeIds: Set<String>,
        declareActionByNodeId: Map<String, Command>,
        stageClickNodes: List<String>,
        state: GameView,
        capturableNodeIds: Set<String>,
        stageActionByNodeId: Map<String, Command>,
        boardBitmap: ImageBitmap,
        hasPendingMove: Boolean,
        pulse: State<Float>,
        profilePlayerId: MutableState<String?>,
        stageMarkers: List<Any?>,
        cornerProgress: State<Float?>,
        availableDice: List<Int>,
        selectedDie: Int?,
        pickedDie: MutableState<Int?>,
        die1Alpha: State<Float>,
        die2Alpha: State<Float>,
    ) {
        BoxWithConstraints {
            // Fit the exact board image aspect within whatever space remains.
            val fitModifier = if (maxWidth / maxHeight > boardAspect) {
                // When the space is wider than the board, height is the limit: a 400x300 dp area
                // with aspect 1.0 gives a centered 300x300 dp board.
                Modifier.fillMaxHeight().aspectRatio(boardAspect)
            } else {
                // Otherwise width is the limit: a 300x400 dp area with aspect 1.0 also gives a
                // 300x300 dp board.
                Modifier.fillMaxWidth().aspectRatio(boardAspect)
            }
            // Force LTR inside the board.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                // Modifier order matters here. Padding comes first, so the shadow, background and
                // border all sit 2 dp inside the fitted box. The shadow is not clipped and can
                // spread into that margin, and the border is drawn over the background.
                BoxWithConstraints(
                    modifier = fitModifier
                        .align(Alignment.Center)
                        .padding(2.dp)
                        .shadow(16.dp, RoundedCornerShape(22.dp), clip = false)
                        .background(Color(0xFF0E1438))
                        .border(2.dp, Color(0x55FFD98A), RoundedCornerShape(22.dp)),
                ) {
                    // Passing this inner scope gives boardContent the fitted board's constraints
                    // rather than the outer available space.
                    boardContent(
                        scope = this,
                        currentPlayerColor = currentPlayerColor,
                        destinationNodeIds = destinationNodeIds,
                        declareActionByNodeId = declareActionByNodeId,
                        stageClickNodes = stageClickNodes,
                        state = state,
                        capturableNodeIds = capturableNodeIds,
                        stageActionByNodeId = stageActionByNodeId,
                        boardBitmap = boardBitmap,
                        hasPendingMove = hasPendingMove,
                        pulse = pulse,
                        profilePlayerId = profilePlayerId,
                        stageMarkers = stageMarkers,
                        cornerProgress = cornerProgress,
                        availableDice = availableDice,
                        selectedDie = selectedDie,
                        pickedDie = pickedDie,
                        die1Alpha = die1Alpha,
                        die2Alpha = die2Alpha,
                    )
                }
            }
        }
    }

    private fun profileOpener(profilePlayerId: MutableState<String?>): (String) -> Unit = { id ->
            profilePlayerId.value = id
        }

    /**
     * The click handler is remembered for each combination of the four inputs, so a new guess or
     * controller replaces it instead of reusing a stale one.
     */
    @Composable
    private fun guessButton(pendingGuess: MutableState<Command.ChooseOption?>, guessing: MutableState<Boolean>, viewModel: RazJangalGameController, guess: Command.ChooseOption) = TextButton(
                    onClick = remember(pendingGuess, guessing, viewModel, guess) {
                        {
                            // The pending guess and guessing flag are cleared before the guess is
                            // sent to the controller.
                            pendingGuess.value = null
                            guessing.value = false
                            viewModel.onCommand(guess)
                        }
                    },
                    content = { guessLabel() },
                )
}
