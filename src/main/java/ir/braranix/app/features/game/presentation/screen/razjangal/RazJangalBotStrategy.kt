package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.games.razjangal.RazJangalMoveOption
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.state.GameState

import kotlin.Pair

/**
 * A bot's behaviour for Raz Jangal: picks the command the bot plays next, or null.
 *
 * @param legal the commands currently offered.
 * @param moves the piece moves available, each with the `ChoosePath` that makes it.
 * @param state the state it is deciding from.
 */
interface RazJangalBotStrategy {
    /**
     * A null result means no command is played; the random strategy never returns null.
     */
    fun choose(
        state: GameState,
        botId: String,
        legal: List<CommandSpec>,
        moves: List<Pair<Command.ChoosePath, RazJangalMoveOption>>,
        rng: Rng,
    ): Command?
}
