/*
 * Gives the String its own type, so the compiler keeps it apart from the other wrappers.
 */
package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

@Serializable
data class GameSessionId(val value: String)
