package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

/**
 * Avatar identifier.
 */
@Serializable
data class AvatarId(val value: String)
