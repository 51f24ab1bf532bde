/*
 * String constants for a key-value payload: three key names, then the values of one key.
 */
package ir.braranix.app.shared.devices

object PushDataKeys {
    const val TYPE = "type"
    const val USER_ID = "userId"
    const val CONVERSATION_ID = "conversationId"

    /**
     * These are values stored under TYPE, not key names.
     */
    const val TYPE_FRIEND_ACCEPTED = "friend_accepted"
    const val TYPE_FRIEND_REQUEST = "friend_request"
    const val TYPE_DIRECT_MESSAGE = "dm"
}
