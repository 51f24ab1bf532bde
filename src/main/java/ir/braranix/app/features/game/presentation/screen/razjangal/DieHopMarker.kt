package ir.braranix.app.features.game.presentation.screen.razjangal

import ir.braranix.app.shared.engine.ruleset.Command

/**
 * A node a die roll can take a piece to.
 *
 * @param command The `ChoosePath` that leads there, or null when there is none.
 */
internal data class DieHopMarker(
    val nodeId: String,
    val steps: Int,
    val command: Command.ChoosePath? = null,
)
