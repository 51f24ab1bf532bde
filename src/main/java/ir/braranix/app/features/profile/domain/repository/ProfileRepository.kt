/*
 * Declares the profile feature's suspending data operations: reading and updating the current
 * user, fetching a public profile by tag or by user id, and listing avatars, each returning an
 * ApiResult.
 */
package ir.braranix.app.features.profile.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.users.AvatarListResponse
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.shared.users.PublicProfileResponse

interface ProfileRepository {
    suspend fun getMe(): ApiResult<MeResponse>
    suspend fun updateMe(displayName: String?, avatarId: String?): ApiResult<MeResponse>
    suspend fun getPublicProfile(tag: String): ApiResult<PublicProfileResponse>
    suspend fun getPlayer(userId: String): ApiResult<PublicProfileResponse>
    suspend fun getAvatars(): ApiResult<AvatarListResponse>
}
