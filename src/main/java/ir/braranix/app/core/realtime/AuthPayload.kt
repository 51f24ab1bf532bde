package ir.braranix.app.core.realtime

import kotlinx.serialization.Serializable

/**
 * File-private, so only code in this file can build or serialize it.
 */
@Serializable
private data class AuthPayload(
    val token: String,
)
