package ir.braranix.app.features.messages.domain

import kotlinx.coroutines.flow.Flow

/** Abstraction over the chat realtime socket. */
interface ChatEventSource {
    /** Exposes the socket's server events. */
    fun events(): Flow<ChatSocketEvent>

    /**
     * Not suspending and returns Unit, so callers get no delivery result.
     */
    fun sendTyping(conversationId: String)
}
