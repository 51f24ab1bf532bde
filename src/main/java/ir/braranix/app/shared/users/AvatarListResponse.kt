/*
 * Holds a list of avatar strings that kotlinx.serialization can encode and decode.
 */
package ir.braranix.app.shared.users

import kotlinx.serialization.Serializable

@Serializable
data class AvatarListResponse(
    val avatars: List<String>,
)
