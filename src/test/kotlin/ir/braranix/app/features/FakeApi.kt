/*
 * Test helpers that run the program's real client over a MockEngine. FakeApi records each request
 * as "METHOD /path" in calls and answers it through the route lambda. ok and fail build the
 * ApiResponse JSON a route returns, and decode reads a request body into a type.
 */
package ir.braranix.app.features

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.content.TextContent
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.shared.common.ApiResponse
import kotlinx.serialization.serializer

/** The program's own client over a MockEngine; [route] answers "METHOD /path" (below /api/v1) with the request body. */
internal class FakeApi(private val route: (call: String, body: String) -> Pair<HttpStatusCode, String>) {
    val calls = mutableListOf<String>()
    /**
     * Tokens are preset to "a" and "r". The path is cut after /api/v1, so a GET to .../api/v1/me
     * is recorded and routed as "GET /me".
     */
    val client = createApiClient(MemoryTokenStorage("a", "r"), MockEngine { request ->
        val call = "${request.method.value} ${request.url.encodedPath.substringAfter("/api/v1")}"
        calls += call
        // Only TextContent bodies are read, and any other kind of body reaches route as an empty
        // string.
        val (status, json) = route(call, (request.body as? TextContent)?.text.orEmpty())
        respond(json, status, headersOf(HttpHeaders.ContentType, "application/json"))
    })
}

internal inline fun <reified T> ok(data: T) =
    HttpStatusCode.OK to apiJson.encodeToString(ApiResponse.serializer(serializer<T>()), ApiResponse.Success(data))

/**
 * The error envelope is typed with Unit because it carries no data.
 */
internal fun fail(status: HttpStatusCode, code: String, message: String) =
    status to apiJson.encodeToString(ApiResponse.serializer(serializer<Unit>()), ApiResponse.Error(code, message))

internal inline fun <reified T> decode(body: String): T = apiJson.decodeFromString(serializer<T>(), body)
