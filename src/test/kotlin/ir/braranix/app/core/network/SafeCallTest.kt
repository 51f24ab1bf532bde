/*
 * Checks how the result of AuthRepositoryImpl.requestOtp is mapped to an ApiResult over the real
 * client. A success envelope gives Success with the decoded data. An error envelope, here sent
 * with 429, gives ServerError with the envelope's code and message. An exception thrown by the
 * engine gives NetworkError, keeping that exception as its cause.
 */
package ir.braranix.app.core.network

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.shared.auth.OtpRequestResponse
import ir.braranix.app.shared.common.ApiResponse
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** safeCall's mapping, through a repository on the program's own client. */
class SafeCallTest {
    /**
     * Builds a fresh client with empty in-memory tokens for each call and blocks until the result
     * is back.
     */
    private fun requestOtp(engine: MockEngine) = runBlocking {
        AuthRepositoryImpl(createApiClient(MemoryTokenStorage(), engine)).requestOtp("09120000000")
    }

    /**
     * Every request gets the same encoded envelope with the given status, whatever its path.
     */
    private fun json(status: HttpStatusCode, body: ApiResponse<OtpRequestResponse>) = MockEngine {
        respond(
            apiJson.encodeToString(ApiResponse.serializer(OtpRequestResponse.serializer()), body),
            status,
            headersOf(HttpHeaders.ContentType, "application/json"),
        )
    }

    @Test
    fun `success envelope gives its data`() {
        val result = requestOtp(json(HttpStatusCode.OK, ApiResponse.Success(OtpRequestResponse(60, 120))))
        assertEquals(ApiResult.Success(OtpRequestResponse(60, 120)), result)
    }

    @Test
    fun `error envelope gives a server error with code and message`() {
        val result = requestOtp(json(HttpStatusCode.TooManyRequests, ApiResponse.Error("OTP_RATE_LIMITED", "کمی صبر کن")))
        assertEquals(ApiResult.ServerError("OTP_RATE_LIMITED", "کمی صبر کن"), result)
    }

    @Test
    fun `a thrown network failure gives a network error`() {
        // The engine throws before any response exists, and the result must carry that exception.
        val result = requestOtp(MockEngine { throw IOException("connection refused") })
        assertIs<IOException>(assertIs<ApiResult.NetworkError>(result).cause)
    }
}
