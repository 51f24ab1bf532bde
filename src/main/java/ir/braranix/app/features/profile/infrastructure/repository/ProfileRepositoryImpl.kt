/*
 * Implements the profile repository over an injected Ktor HTTP client and keeps no state between
 * calls. Each method sends one request to a route under the v1 base URL. It decodes the response
 * body into the ApiResponse envelope and runs inside safeCall, which produces the ApiResult handed
 * back to callers.
 */
package ir.braranix.app.features.profile.infrastructure.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.users.AvatarListResponse
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.app.shared.users.PublicProfileResponse
import ir.braranix.app.shared.users.UpdateProfileRequest

import org.koin.core.annotation.Single

/**
 * Registered as a single Koin instance and bound to the ProfileRepository interface, so consumers
 * inject that type.
 */
@Single(binds = [ProfileRepository::class])
class ProfileRepositoryImpl(
    private val client: HttpClient,
) : ProfileRepository {

    override suspend fun getMe(): ApiResult<MeResponse> = safeCall {
        // The envelope type must match the server's payload, or decoding fails inside safeCall.
        client.get { url("${apiV1BaseUrl}/me") }.body<ApiResponse<MeResponse>>()
    }

    override suspend fun updateMe(
        displayName: String?,
        avatarId: String?,
    ): ApiResult<MeResponse> = safeCall {
        client.patch {
            url("${apiV1BaseUrl}/me")
            // Declares the body as JSON so the client's serializer encodes the
            // UpdateProfileRequest.
            contentType(ContentType.Application.Json)
            // Both values are forwarded unchanged, nulls included.
            setBody(UpdateProfileRequest(displayName = displayName, avatarId = avatarId))
        }.body<ApiResponse<MeResponse>>()
    }

    override suspend fun getPublicProfile(tag: String): ApiResult<PublicProfileResponse> =
        safeCall {
            // Looks a user up by tag, while getPlayer decodes the same response type from a
            // user-id route.
            client.get { url("${apiV1BaseUrl}/users/$tag") }.body<ApiResponse<PublicProfileResponse>>()
        }

    override suspend fun getPlayer(userId: String): ApiResult<PublicProfileResponse> = safeCall {
        client.get { url("${apiV1BaseUrl}/players/$userId") }.body<ApiResponse<PublicProfileResponse>>()
    }

    override suspend fun getAvatars(): ApiResult<AvatarListResponse> = safeCall {
        client.get { url("${apiV1BaseUrl}/avatars") }.body<ApiResponse<AvatarListResponse>>()
    }
}
