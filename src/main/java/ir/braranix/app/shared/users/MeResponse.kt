/*
 * Serializable user profile in which every field is a required string, except currentRoomId, which
 * falls back to null when the input omits it.
 */
package ir.braranix.app.shared.users

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val id: String,
    val displayName: String,
    val avatarId: String,
    val tag: String,
    val maskedPhone: String,
    val createdAt: String,
    val currentRoomId: String? = null,
)
