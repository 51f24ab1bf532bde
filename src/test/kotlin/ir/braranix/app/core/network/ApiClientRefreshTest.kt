/*
 * Tests how the client built by createApiClient reacts to a 401, using a MockEngine. It calls
 * /auth/refresh and then either saves the rotated token pair and retries, or, when the refresh is
 * refused, clears the storage and emits on SessionEvents.sessionExpired. MemoryTokenStorage, an
 * in-memory TokenStorage defined here, is also used by the other client tests.
 */
package ir.braranix.app.core.network

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.shared.auth.RefreshResponse
import ir.braranix.app.shared.common.ApiResponse
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * Plain public vars with no locking, so tests can preset the tokens through the constructor and
 * read them back directly.
 */
internal class MemoryTokenStorage(var access: String? = null, var refresh: String? = null) : TokenStorage {
    override suspend fun saveTokens(accessToken: String, refreshToken: String) {
        access = accessToken
        refresh = refreshToken
    }
    override suspend fun getAccessToken() = access
    override suspend fun getRefreshToken() = refresh
    override suspend fun clear() {
        access = null
        refresh = null
    }
}

/** The bearer refresh rule of createApiClient. */
class ApiClientRefreshTest {
    private val jsonHeaders = headersOf(HttpHeaders.ContentType, "application/json")
    /**
     * Counted per test instance. Each test asserts exactly 1, which shows the client neither
     * refreshes twice nor retries a refused refresh.
     */
    private var refreshCalls = 0

    /** /me accepts only "Bearer a2"; /auth/refresh answers with [refreshReply]. */
    private fun engine(refreshReply: ApiResponse<RefreshResponse>, refreshStatus: HttpStatusCode) = MockEngine { request ->
        if (request.url.encodedPath.endsWith("/auth/refresh")) {
            refreshCalls++
            respond(apiJson.encodeToString(ApiResponse.serializer(RefreshResponse.serializer()), refreshReply), refreshStatus, jsonHeaders)
        } else if (request.headers[HttpHeaders.Authorization] == "Bearer a2") {
            respond("{}", HttpStatusCode.OK, jsonHeaders)
        } else {
            // Any request not carrying a2, including the first one with a1, gets a 401 with a
            // Bearer challenge.
            respond("", HttpStatusCode.Unauthorized, headersOf(HttpHeaders.WWWAuthenticate, "Bearer"))
        }
    }

    @Test
    fun `a 401 refreshes once, stores the rotated pair and retries`() = runBlocking {
        val storage = MemoryTokenStorage("a1", "r1")
        // The first /me goes out with a1 and is refused. The refresh then returns a2/r2, and the
        // retried /me succeeds because it now carries a2.
        val client = createApiClient(storage, engine(ApiResponse.Success(RefreshResponse("a2", "r2")), HttpStatusCode.OK))
        assertEquals(HttpStatusCode.OK, client.get("$apiV1BaseUrl/me").status)
        assertEquals(1, refreshCalls)
        assertEquals("a2" to "r2", storage.access to storage.refresh)
    }

    @Test
    fun `a refused refresh token clears the tokens and expires the session`() = runBlocking {
        val storage = MemoryTokenStorage("a1", "r1")
        // Started UNDISPATCHED so the collector is already waiting before the request runs. An
        // emission made before collection began could otherwise be missed, and the 5 s timeout
        // would fail the test.
        val expired = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { SessionEvents.sessionExpired.first() } }
        val client = createApiClient(storage, engine(ApiResponse.Error("INVALID_REFRESH", "نشست تمام شد"), HttpStatusCode.Unauthorized))
        // The refresh is refused, so the original 401 reaches the caller and no retry follows.
        assertEquals(HttpStatusCode.Unauthorized, client.get("$apiV1BaseUrl/me").status)
        expired.await()
        assertEquals(1, refreshCalls)
        assertNull(storage.refresh)
        assertNull(storage.access)
    }
}
