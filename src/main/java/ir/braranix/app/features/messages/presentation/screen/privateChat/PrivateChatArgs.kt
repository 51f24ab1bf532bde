package ir.braranix.app.features.messages.presentation.screen.privateChat

/** Arguments for the private chat screen. [conversationId], [peerTag] and
 *  [peerUserId] may be null. */
data class PrivateChatArgs(
    val conversationId: String?,
    val peerTag: String?,
    val peerUserId: String?,
    val peerName: String,
    val peerAvatarId: String,
)
