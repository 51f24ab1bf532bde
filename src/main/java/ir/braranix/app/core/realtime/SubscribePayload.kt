/*
 * Serializable data class holding only a game id string, encoded by kotlinx.serialization.
 */
package ir.braranix.app.core.realtime

import kotlinx.serialization.Serializable

@Serializable
data class SubscribePayload(val gameId: String)
