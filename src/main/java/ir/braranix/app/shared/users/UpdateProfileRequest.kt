/*
 * Carries a profile update in which either field may be omitted, defaulting to null.
 */
package ir.braranix.app.shared.users

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileRequest(
    val displayName: String? = null,
    val avatarId: String? = null,
)
