/*
 * Picks a Ludo bot move by scoring each legal piece selection and returning the highest, or
 * rolling when no selection is offered. A score is the fraction of progress toward the finish plus
 * fixed bonuses: capture 100, finishing 80, crossing the ring-size progress mark 40, and starting
 * from negative progress 60. Bonuses stack, and random noise below 0.5 is added last.
 */
package ir.braranix.app.shared.engine.games.ludo

import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState

/**
 * Scores each candidate move with a weighted greedy function. Weights favor
 * capturing and finishing; a small random term breaks ties.
 */
object GreedyLudoBotStrategy : LudoBotStrategy {

    override fun choose(
        state: GameState,
        botId: String,
        legal: List<CommandSpec>,
        ruleSet: LudoRuleSet,
        board: LudoBoard,
        rng: Rng,
    ): Command {
        val moves = legal.map { it.command }.filterIsInstance<Command.SelectPiece>()
        if (moves.isEmpty()) return Command.Roll
        val dice = ruleSet.pendingDice(state)
        val arm = state.players.first { it.id == botId }.seat

        return moves.maxBy { move ->
            val piece = state.pieces.first { it.id == move.pieceId }
            val toNode = ruleSet.targetNode(state, piece.id, dice)
            val fromProgress = board.progressOf(arm, piece.nodeId)
            val toProgress = board.progressOf(arm, toNode)

            var score = 0.0
            // This term is at most 1.0, reached only at finishProgress, so any single bonus
            // outweighs it.
            score += toProgress.toDouble() / board.finishProgress // rough forward progress

            // Capture bonus
            val captured = board.isRingNode(toNode) &&
                state.pieces.any { it.ownerId != botId && it.nodeId == toNode }
            // Only ring nodes count, and any piece owned by someone other than the bot qualifies.
            if (captured) score += 100.0

            // Finish bonus
            if (toProgress == board.finishProgress) score += 80.0

            // Exit-home bonus
            if (toProgress >= board.ringSize && fromProgress < board.ringSize) score += 40.0

            // Enter bonus
            if (fromProgress < 0) score += 60.0

            // The noise can only reorder moves whose other scores differ by less than 0.5.
            score + rng.nextDouble() * 0.5 // small tie-break noise
        }
    }
}
