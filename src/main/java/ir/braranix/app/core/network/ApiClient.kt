/*
 * Builds the Ktor HTTP client for the versioned API, with lenient JSON, websockets, timeouts,
 * version and platform headers on every request, and bearer auth backed by token storage. When a
 * request needs new tokens, they are fetched through a separate client, saved, and used. A 401
 * from the refresh call clears storage and signals that the session has expired.
 */
package ir.braranix.app.core.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.serverBaseUrl
import ir.braranix.app.shared.auth.RefreshRequest
import ir.braranix.app.shared.auth.RefreshResponse
import ir.braranix.app.shared.common.ApiResponse
import kotlinx.serialization.json.Json

val apiV1BaseUrl: String = "$serverBaseUrl/api/v1"

/**
 * Unknown keys are skipped when decoding, and null properties are left out when encoding instead
 * of being written as explicit nulls.
 */
val apiJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

/**
 * [engine] is CIO unless a caller hands in another (the tests pass a mock engine).
 */
fun createApiClient(tokenStorage: TokenStorage, engine: HttpClientEngine = CIO.create()): HttpClient {
    // This client shares the engine but has no Auth plugin, so the refresh request cannot itself
    // set off another token refresh.
    val refreshClient = HttpClient(engine) { install(ContentNegotiation) { json(apiJson) } }
    return HttpClient(engine) {
        install(ContentNegotiation) { json(apiJson) }
        install(WebSockets)
        install(HttpTimeout) {
            requestTimeoutMillis = 45_000L
            connectTimeoutMillis = 15_000L
        }
        install(DefaultRequest) {
            header("X-App-Version", AppInfo.versionName)
            header("X-Platform", AppInfo.platform.wireValue)
        }
        install(Auth) {
            bearer {
                loadTokens {
                    // Tokens load only when both access and refresh tokens are stored. If either
                    // is missing, requests go out without an Authorization header.
                    val access = tokenStorage.getAccessToken() ?: return@loadTokens null
                    val refresh = tokenStorage.getRefreshToken() ?: return@loadTokens null
                    BearerTokens(access, refresh)
                }
                refreshTokens {
                    val refreshToken = tokenStorage.getRefreshToken() ?: return@refreshTokens null
                    val response = refreshClient.post("$apiV1BaseUrl/auth/refresh") {
                        contentType(ContentType.Application.Json)
                        setBody(RefreshRequest(refreshToken))
                    }
                    // A body that fails to decode and a non-Success response both become null
                    // here.
                    val tokens = runCatching { response.body<ApiResponse<RefreshResponse>>() }
                        .getOrNull() as? ApiResponse.Success
                    if (tokens == null) {
                        // A rejected refresh token ends the session
                        if (response.status.value == 401) {
                            tokenStorage.clear()
                            SessionEvents.sessionExpired.tryEmit(Unit)
                        }
                        // Other failures, such as a 500, return null without clearing the stored
                        // tokens, so the session is kept.
                        null
                    } else {
                        tokenStorage.saveTokens(tokens.data.accessToken, tokens.data.refreshToken)
                        BearerTokens(tokens.data.accessToken, tokens.data.refreshToken)
                    }
                }
                // The header is sent up front on any path without an "auth" segment. Auth paths
                // only get it after the server challenges them.
                sendWithoutRequest { request -> !request.url.pathSegments.contains("auth") }
            }
        }
    }
}
