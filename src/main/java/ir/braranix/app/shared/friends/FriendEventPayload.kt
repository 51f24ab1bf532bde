package ir.braranix.app.shared.friends

import kotlinx.serialization.Serializable

/** Payload of a friends event, carrying the friend it concerns. */
@Serializable
data class FriendEventPayload(val user: FriendDto)
