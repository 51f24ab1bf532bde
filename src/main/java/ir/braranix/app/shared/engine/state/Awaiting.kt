package ir.braranix.app.shared.engine.state

import ir.braranix.app.shared.engine.action.ActionDef
import kotlinx.serialization.Serializable

/** What the game is waiting for: nothing, a player's choice, or a player's dice roll. */
@Serializable
sealed class Awaiting {

    @Serializable
    data object None : Awaiting()

    /**
     * pendingActions defaults to empty, so a stored choice lacking that field still decodes.
     */
    @Serializable
    data class Choice(
        val playerId: String,
        val choiceId: String,
        val options: List<String>,
        val pendingActions: List<ActionDef> = emptyList(),
    ) : Awaiting()

    @Serializable
    data class Roll(val playerId: String) : Awaiting()
}
