/*
 * Registers and unregisters a device token with the backend by posting JSON to the v1 API. Both
 * public methods build a request body and pass it to one shared helper. The helper sets the JSON
 * content type, applies the body and turns the outcome into an ApiResult: success on any 2xx
 * status, a server error for any other status, and a network error when the call throws.
 */
package ir.braranix.app.features.push.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.features.push.domain.DeviceRepository
import ir.braranix.app.shared.devices.RegisterDeviceRequest
import ir.braranix.app.shared.devices.UnregisterDeviceRequest

import org.koin.core.annotation.Single

@Single(binds = [DeviceRepository::class])
class DeviceRepositoryImpl(
    private val client: HttpClient,
) : DeviceRepository {

    override suspend fun register(token: String, platform: String): ApiResult<Unit> =
        call("devices") {
            setBody(RegisterDeviceRequest(token, platform))
        }

    override suspend fun unregister(token: String): ApiResult<Unit> =
        call("devices/unregister") {
            setBody(UnregisterDeviceRequest(token))
        }

    // Posts a JSON request and maps the response status to an ApiResult.
    private suspend fun call(path: String, body: HttpRequestBuilder.() -> Unit): ApiResult<Unit> =
        try {
            val response = client.post("$apiV1BaseUrl/$path") {
                contentType(ContentType.Application.Json)
                body()
            }

            if (response.status.isSuccess()) {
                ApiResult.Success(Unit)
            } else {
                // The status code goes in as text, so a 404 Not Found reply gives
                // ServerError("404", "Not Found").
                ApiResult.ServerError(
                    response.status.value.toString(),
                    response.status.description,
                )
            }
        } catch (exception: Exception) {
            // Any Exception thrown while sending the request or reading the response is returned
            // as NetworkError instead of being rethrown.
            ApiResult.NetworkError(exception)
        }
}
