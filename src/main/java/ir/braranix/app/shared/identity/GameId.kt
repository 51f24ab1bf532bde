/*
 * Wraps one String in its own serializable type that is compared by its value.
 */
package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

@Serializable
data class GameId(val value: String)
