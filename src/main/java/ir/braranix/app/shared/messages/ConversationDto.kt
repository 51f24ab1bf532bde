package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

/**
 * One conversation of the list: the peer, the last message's summary and the unread count.
 * Only id and peer are required; the rest default to an empty conversation.
 */
@Serializable
data class ConversationDto(
    val id: String,
    val peer: ConversationPeerDto,
    val lastMessageText: String? = null,
    val lastMessageFromMe: Boolean = false,
    val lastMessageAt: Long? = null,
    val unreadCount: Int = 0,
    val peerReadAt: Long? = null,
    val blockedByMe: Boolean = false,
)
