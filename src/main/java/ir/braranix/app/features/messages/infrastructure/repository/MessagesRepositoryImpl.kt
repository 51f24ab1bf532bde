/*
 * Reads and sends direct-message data over HTTP, building each URL from apiV1BaseUrl and decoding
 * an ApiResponse envelope. Every method except markRead runs its request inside safeCall, which
 * turns the decoded envelope into an ApiResult. listConversations then cuts a successful result
 * down to its conversation list. markRead returns nothing and swallows any exception.
 */
package ir.braranix.app.features.messages.infrastructure.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.messages.domain.repository.MessagesRepository
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.ConversationListResponse
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.MessagePageResponse
import ir.braranix.app.shared.messages.PresenceDto
import ir.braranix.app.shared.messages.SendDirectMessageRequest
import ir.braranix.app.shared.messages.StartConversationRequest

import org.koin.core.annotation.Single

/**
 * Koin registers this as a single instance bound to MessagesRepository, so anything injected by
 * that interface type gets this class.
 */
@Single(binds = [MessagesRepository::class])
class MessagesRepositoryImpl(private val client: HttpClient) : MessagesRepository {
    /**
     * The when below has no else branch, so it compiles only because Success, ServerError and
     * NetworkError cover every ApiResult case; adding an ApiResult subtype requires a branch here.
     */
    override suspend fun listConversations(): ApiResult<List<ConversationDto>> {
        val result = safeCall { client.get("$apiV1BaseUrl/conversations").body<ApiResponse<ConversationListResponse>>() }
        // Unwrap the conversation list on success; errors pass through unchanged
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.conversations)
            is ApiResult.ServerError -> result
            is ApiResult.NetworkError -> result
        }
    }

    /**
     * Both peerTag and peerUserId go into the JSON body as given, even when null; nothing here
     * checks that either one is set.
     */
    override suspend fun startConversation(peerTag: String?, peerUserId: String?): ApiResult<ConversationDto> =
        safeCall {
            client.post("$apiV1BaseUrl/conversations") {
                contentType(ContentType.Application.Json)
                setBody(StartConversationRequest(peerTag = peerTag, peerUserId = peerUserId))
            }.body<ApiResponse<ConversationDto>>()
        }

    override suspend fun messages(conversationId: String, before: String?, limit: Int?): ApiResult<MessagePageResponse> =
        safeCall {
            client.get("$apiV1BaseUrl/conversations/$conversationId/messages") {
                // A null before or limit leaves that query parameter out, so messages(id, null,
                // null) requests the messages path with no query string.
                before?.let { parameter("before", it) }
                limit?.let { parameter("limit", it) }
            }.body<ApiResponse<MessagePageResponse>>()
        }

    override suspend fun presence(conversationId: String): ApiResult<PresenceDto> =
        safeCall { client.get("$apiV1BaseUrl/conversations/$conversationId/presence").body<ApiResponse<PresenceDto>>() }

    override suspend fun send(conversationId: String, text: String, clientId: String): ApiResult<DirectMessageDto> =
        safeCall {
            client.post("$apiV1BaseUrl/conversations/$conversationId/messages") {
                contentType(ContentType.Application.Json)
                setBody(SendDirectMessageRequest(text = text, clientId = clientId))
            }.body<ApiResponse<DirectMessageDto>>()
        }

    override suspend fun markRead(conversationId: String) {
        // Failures are ignored; marking as read is best effort
        try {
            // The response is never read or decoded, so no payload reaches the caller.
            client.post("$apiV1BaseUrl/conversations/$conversationId/read")
        } catch (e: Exception) {
        }
    }
}
