package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.features.messages.domain.local.MessageStatus

/** View model for a single bubble. */
data class ChatMessageUi(
    val key: String,
    val serverId: Long?,
    val clientId: String,
    val text: String,
    val sentAt: Long,
    val fromMe: Boolean,
    val status: MessageStatus = MessageStatus.SENT,
    val read: Boolean = false,
)
