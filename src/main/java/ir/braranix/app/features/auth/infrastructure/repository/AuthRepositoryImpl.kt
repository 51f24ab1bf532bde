/*
 * Calls the backend's auth endpoints over HTTP: requesting and verifying a one-time code,
 * refreshing tokens and logging out. Each method posts a JSON request object to a path under
 * apiV1BaseUrl and decodes the reply as an ApiResponse envelope typed to that endpoint. The whole
 * request runs inside safeCall, which hands callers an ApiResult rather than the raw envelope. The
 * class keeps no state beyond the injected client, so calls can run in any order.
 */
package ir.braranix.app.features.auth.infrastructure.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.features.auth.domain.repository.AuthRepository
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.platform.deviceId
import ir.braranix.app.shared.auth.LogoutRequest
import ir.braranix.app.shared.auth.OtpRequestRequest
import ir.braranix.app.shared.auth.OtpRequestResponse
import ir.braranix.app.shared.auth.OtpVerifyRequest
import ir.braranix.app.shared.auth.OtpVerifyResponse
import ir.braranix.app.shared.auth.RefreshRequest
import ir.braranix.app.shared.auth.RefreshResponse
import ir.braranix.app.shared.common.ApiResponse
import org.koin.core.annotation.Single

/**
 * Koin creates one shared instance and supplies it wherever an AuthRepository is requested.
 */
@Single(binds = [AuthRepository::class])
class AuthRepositoryImpl(
    private val client: HttpClient,
) : AuthRepository {
    override suspend fun requestOtp(phone: String): ApiResult<OtpRequestResponse> =
        safeCall {
            val response =
                client.post("$apiV1BaseUrl/auth/otp/request") {
                    // setBody is given a plain object, so this JSON content type is what lets the
                    // client serialize it as JSON.
                    contentType(ContentType.Application.Json)
                    setBody(OtpRequestRequest(phone))
                }
            response.body<ApiResponse<OtpRequestResponse>>()
        }

    /**
     * The device id, app version and platform wire value are read from platform globals when the
     * request is built, not passed in by the caller.
     */
    override suspend fun verifyOtp(
        phone: String,
        code: String,
    ): ApiResult<OtpVerifyResponse> = safeCall {
        val response =
            client.post("$apiV1BaseUrl/auth/otp/verify") {
                contentType(ContentType.Application.Json)
                setBody(
                    OtpVerifyRequest(
                        phone,
                        code,
                        deviceId,
                        AppInfo.versionName,
                        AppInfo.platform.wireValue,
                    ),
                )
            }
        // The reply type must match the endpoint, or decoding the envelope fails inside safeCall.
        response.body<ApiResponse<OtpVerifyResponse>>()
    }

    override suspend fun refresh(refreshToken: String): ApiResult<RefreshResponse> =
        safeCall {
            val response =
                client.post("$apiV1BaseUrl/auth/refresh") {
                    contentType(ContentType.Application.Json)
                    setBody(RefreshRequest(refreshToken))
                }
            response.body<ApiResponse<RefreshResponse>>()
        }

    override suspend fun logout(refreshToken: String): ApiResult<Unit> =
        safeCall {
            val response =
                client.post("$apiV1BaseUrl/auth/logout") {
                    contentType(ContentType.Application.Json)
                    setBody(LogoutRequest(refreshToken))
                }
            // The envelope is decoded with Unit because the caller gets back no payload from
            // logout.
            response.body<ApiResponse<Unit>>()
        }
}
