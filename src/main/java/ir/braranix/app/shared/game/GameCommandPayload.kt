/*
 * Serializable envelope carrying exactly one ruleset Command under a command field.
 */
package ir.braranix.app.shared.game

import ir.braranix.app.shared.engine.ruleset.Command
import kotlinx.serialization.Serializable

@Serializable
data class GameCommandPayload(
    val command: Command,
)
