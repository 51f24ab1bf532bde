package ir.braranix.app.features.messages.domain.local

/** A message as read back from the local cache. */
data class StoredMessage(
    val conversationId: String,
    val clientId: String,
    val serverId: Long?,
    val senderId: String,
    val text: String,
    val sentAt: Long,
    val status: MessageStatus,
)
