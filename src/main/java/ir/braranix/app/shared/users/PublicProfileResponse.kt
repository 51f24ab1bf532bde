package ir.braranix.app.shared.users

import kotlinx.serialization.Serializable

/**
 * Public profile DTO.
 */
@Serializable
data class PublicProfileResponse(
    val displayName: String,
    val avatarId: String,
    val tag: String,
)
