package ir.braranix.app.shared.engine.action

import kotlinx.serialization.Serializable

/** How a movement should be resolved. */
@Serializable
enum class MoveMode { WALK, JUMP, TELEPORT }
