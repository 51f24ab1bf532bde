package ir.braranix.app.shared.engine.ruleset

import kotlinx.serialization.Serializable

/** A legal command plus presentation metadata for the UI. */
@Serializable
data class CommandSpec(
    val command: Command,
    val label: String? = null,
)
