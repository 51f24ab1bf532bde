package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.games.razjangal.RazJangalMoveOption
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState

import kotlin.Pair

/**
 * A bot that acts at random: when offered options it sometimes claims a random one and
 * otherwise skips, else it moves a random piece, else it rolls.
 */
object RandomRazJangalBotStrategy : RazJangalBotStrategy {

    /** Chance the bot claims an offered option rather than skipping. */
    private const val CLAIM_CHANCE = 0.3

    override fun choose(
        state: GameState,
        botId: String,
        legal: List<CommandSpec>,
        moves: List<Pair<Command.ChoosePath, RazJangalMoveOption>>,
        rng: Rng,
    ): Command? {
        // Offered options take priority: moves and rolling are only considered when no
        // ChooseOption is legal.
        val options = legal.map { it.command }.filterIsInstance<Command.ChooseOption>()
        if (options.isNotEmpty()) {
            val trees = options.filter { it.optionId != "skip" }
            // Only non-skip options can be claimed, and only when the draw falls below
            // CLAIM_CHANCE.
            if (trees.isNotEmpty() && rng.nextDouble() < CLAIM_CHANCE) return rng.pick(trees)
            // Offered options must include "skip"; first throws when none matches.
            return options.first { it.optionId == "skip" }
        }
        if (moves.isNotEmpty()) return rng.pick(moves).first
        // Never null: with nothing else to do, the bot rolls.
        return Command.Roll
    }
}
