package ir.braranix.app.shared.messages

import kotlinx.serialization.Serializable

/**
 * A direct conversation with its peer and last-message summary; only id and peer are required.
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
