package ir.braranix.app.shared.engine.games.ludo

import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState

/**
 * Pluggable Ludo bot brain. The bot picks a single [Command] out of the legal
 * moves; the default [GreedyLudoBotStrategy] scores each legal move with a
 * weighted heuristic.
 */
interface LudoBotStrategy {
    /**
     * Returns one command for [botId]; [rng] lets an implementation vary its pick between equally
     * scored moves.
     */
    fun choose(
        state: GameState,
        botId: String,
        legal: List<CommandSpec>,
        ruleSet: LudoRuleSet,
        board: LudoBoard,
        rng: Rng,
    ): Command
}
