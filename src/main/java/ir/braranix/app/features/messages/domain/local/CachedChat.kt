package ir.braranix.app.features.messages.domain.local

/** A chat's visible window plus pagination state. */
data class CachedChat(
    val messages: List<StoredMessage>,
    val hasOlder: Boolean,
    val peerReadAt: Long? = null,
    /** True when the *peer* blocked me. */
    val peerBlocked: Boolean = false,
)
