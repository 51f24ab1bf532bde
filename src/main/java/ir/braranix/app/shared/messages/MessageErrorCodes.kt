/*
 * Holds string error codes, each namespaced under a "messages." prefix.
 */
package ir.braranix.app.shared.messages

/**
 * Because these are const vals, callers compile the string values in directly.
 */
object MessageErrorCodes {
    const val CONVERSATION_NOT_FOUND = "messages.conversation_not_found"
    const val INVALID_TEXT = "messages.invalid_text"
    const val INVALID_CLIENT_ID = "messages.invalid_client_id"
    const val SELF_CONVERSATION = "messages.self_conversation"
    const val RATE_LIMITED = "messages.rate_limited"
    const val BLOCKED = "messages.blocked"
}
