package ir.braranix.app.shared.engine.action

import kotlinx.serialization.Serializable

/**
 * What to do when an available amount is insufficient.
 */
@Serializable
enum class InsufficientPolicy { CLAMP_TO_ZERO, FAIL }
