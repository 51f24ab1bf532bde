package ir.braranix.app.features.messages.domain

/**
 * The conversation currently open on screen.
 */
object ActiveChat {
    /**
     * Null when no conversation is open. Process-wide mutable state.
     */
    var conversationId: String? = null
}
