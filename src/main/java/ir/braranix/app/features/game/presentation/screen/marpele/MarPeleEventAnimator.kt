package ir.braranix.app.features.game.presentation.screen.marpele

import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.shared.engine.action.MoveMode
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.state.GameState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Plays an ordered list of game events back into [state] as an animation sequence, pacing each step
 * with suspending [delay]s: dice rolls hold the dice on screen, walks advance one square per tick,
 * other moves jump straight to their target, and departures or reaching square 100 raise a notice.
 */
internal class MarPeleEventAnimator(
    private val state: MutableStateFlow<MarPeleUiState>,
    private val selfId: String,
    private val nameOf: (String) -> String,
) {
    suspend fun animate(events: List<GameEvent>) {
        val before = state.value.gameState
        // Counts moves by any player in the whole batch, so our roll is held for NO_MOVE_DICE_MS
        // only when no piece moves at all in this batch.
        val stayedHome = events.none { it is GameEvent.PieceMoved }
        for (event in events) {
            when (event) {
                is GameEvent.DiceRolled -> {
                    // Other players' rolls are held longest; our own roll is held longer when no piece moves.
                    val hold = when {
                        event.playerId != selfId -> OTHERS_DICE_MS
                        stayedHome -> NO_MOVE_DICE_MS
                        else -> DICE_MS
                    }
                    state.update {
                        it.copy(
                            diceValue = event.values.first(),
                            diceRollId = it.diceRollId + 1,
                            diceHoldMs = hold,
                            lastRollerId = event.playerId,
                        )
                    }
                    delay(hold)
                }
                is GameEvent.PieceMoved -> {
                    // Looked up in the state from before the batch. A piece missing there gives a
                    // null owner, which is treated as not ours.
                    val owner = ownerOf(before, event.pieceId)
                    val isMine = owner == selfId
                    // Our own pieces hop a little slower than other players' pieces.
                    val hopMs = if (isMine) HOP_MS else HOP_MS_FAST
                    val from = event.path.first().squareNumber()
                    val to = event.path.last().squareNumber()
                    if (event.mode == MoveMode.WALK) {
                        // One tick per square forward; a backward walk goes straight to the target square.
                        val squares = if (to >= from) (from + 1..to).toList() else listOf(to)
                        for (square in squares) {
                            state.update {
                                it.copy(
                                    pieceNodes = it.pieceNodes + (event.pieceId to "n$square"),
                                    stepId = it.stepId + 1,
                                )
                            }
                            delay(hopMs)
                        }
                    } else {
                        // Pause before the jump so the piece waits on its square first.
                        delay(PAUSE_BEFORE_JUMP_MS)
                        state.update {
                            it.copy(
                                pieceNodes = it.pieceNodes + (event.pieceId to "n$to"),
                                jumpId = it.jumpId + 1,
                                jumpUp = to > from,
                                jumperId = owner,
                            )
                        }
                        delay(JUMP_MS)
                    }
                    // Only a walk ending on 100 raises this notice. A jump landing there raises
                    // none.
                    if (to == LAST_SQUARE && event.mode == MoveMode.WALK) {
                        val text = if (isMine) {
                            "به خونه‌ی ۱۰۰ رسیدی"
                        } else {
                            (owner?.let(nameOf) ?: "یکی") +
                                " به خونه‌ی " + "100".toPersianDigits() + " رسید"
                        }
                        state.update { it.copy(notice = text, noticeId = it.noticeId + 1) }
                    }
                }
                is GameEvent.PlayerLeft -> state.update {
                    it.copy(notice = "${nameOf(event.playerId)} از بازی خارج شد", noticeId = it.noticeId + 1)
                }
                else -> Unit // Other events have no playback
            }
        }
    }

    /**
     * Expects ids like "n12". Any other form makes toInt throw NumberFormatException, and an empty
     * path already throws at first().
     */
    private fun String.squareNumber(): Int = removePrefix("n").toInt()

    /** Owner of the given piece in the state from before this batch of events was applied. */
    private fun ownerOf(before: GameState, pieceId: String): String? =
        before.pieces.firstOrNull { it.id == pieceId }?.ownerId

    private companion object {
        const val LAST_SQUARE = 100
        const val DICE_MS = 1300L
        const val NO_MOVE_DICE_MS = 2300L
        const val OTHERS_DICE_MS = 2600L
        const val HOP_MS = 170L
        const val HOP_MS_FAST = 130L
        const val PAUSE_BEFORE_JUMP_MS = 350L
        const val JUMP_MS = 700L
    }
}
