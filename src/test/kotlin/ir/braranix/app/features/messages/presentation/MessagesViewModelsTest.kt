/*
 * Builds the messages list and the private chat view models through the app's Koin module against
 * a mock HTTP engine. The mock routes each request by method and path, records the text of every
 * sent message, and reports the subscription as paid or unpaid from a flag. Each test calls start
 * first to build a fresh container, and stop closes it afterwards. Chat tests sign in first so the
 * subscription status is known before the chat view model is built. The tests then feed the view
 * models events and wait on their state flows with timeouts, checking the list filter, the chat's
 * loading and sending, and the gate for unpaid users.
 */
package ir.braranix.app.features.messages.presentation

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListContract
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatArgs
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatContract
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenViewModel
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.friends.FriendshipStatusResponse
import ir.braranix.app.shared.messages.ConversationDto
import ir.braranix.app.shared.messages.ConversationListResponse
import ir.braranix.app.shared.messages.ConversationPeerDto
import ir.braranix.app.shared.messages.DirectMessageDto
import ir.braranix.app.shared.messages.MessagePageResponse
import ir.braranix.app.shared.messages.PresenceDto
import ir.braranix.app.shared.messages.SendDirectMessageRequest
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.users.MeResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.KSerializer
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.ksp.generated.module
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The messages list and the private chat as Koin builds them, against a scripted server. */
class MessagesViewModelsTest {
    /**
     * The peer all conversation routes return, matched by the chat args in chat().
     */
    private val peer = ConversationPeerDto("peer", "Sara", "2", "sara#1")
    /**
     * Each posted message's text, in order, so a test can check what reached the server.
     */
    private val sent = mutableListOf<String>()
    /**
     * Read at request time by the subscription route; a test sets it before start to play an
     * unpaid user.
     */
    private var paid = true
    private lateinit var koin: Koin

    /**
     * Wraps data in the API's success envelope with a JSON content type, as the client expects to
     * decode it.
     */
    private fun <T> MockRequestHandleScope.ok(serializer: KSerializer<T>, data: T) = respond(
        apiJson.encodeToString(ApiResponse.serializer(serializer), ApiResponse.Success(data)),
        HttpStatusCode.OK,
        headersOf(HttpHeaders.ContentType, "application/json"),
    )

    /**
     * Matches on method and path together, with the /api/v1 prefix removed, so the same path can
     * answer GET and POST differently.
     */
    private fun MockRequestHandleScope.serve(request: HttpRequestData) = when (request.method to request.url.encodedPath.removePrefix("/api/v1")) {
        HttpMethod.Get to "/me" -> ok(MeResponse.serializer(), MeResponse("me", "Ali", "1", "ali#1", "0912***", "2026"))
        HttpMethod.Get to "/subscription" -> ok(SubscriptionStatus.serializer(), SubscriptionStatus(active = paid))
        // One conversation with two unread, which the list test reads back.
        HttpMethod.Get to "/conversations" ->
            ok(ConversationListResponse.serializer(), ConversationListResponse(listOf(ConversationDto("c1", peer, "salam", lastMessageAt = 10, unreadCount = 2))))
        // Creating a conversation returns c1, so the chat's later calls hit the c1 routes below.
        HttpMethod.Post to "/conversations" -> ok(ConversationDto.serializer(), ConversationDto("c1", peer))
        HttpMethod.Get to "/conversations/c1/messages" ->
            ok(MessagePageResponse.serializer(), MessagePageResponse(listOf(DirectMessageDto("1", "c1", "peer", "salam", "p1", 10))))
        // Decodes the real request body, records its text, and echoes the client id back with
        // server id 2, which the send test waits for.
        HttpMethod.Post to "/conversations/c1/messages" -> {
            val body = apiJson.decodeFromString(SendDirectMessageRequest.serializer(), (request.body as TextContent).text)
            sent += body.text
            ok(DirectMessageDto.serializer(), DirectMessageDto("2", "c1", "me", body.text, body.clientId, 20))
        }
        HttpMethod.Get to "/conversations/c1/presence" -> ok(PresenceDto.serializer(), PresenceDto(online = true))
        // The friendship route returns FRIENDS, which the chat test reads back as its friendship.
        HttpMethod.Get to "/users/peer/friendship" -> ok(FriendshipStatusResponse.serializer(), FriendshipStatusResponse(FriendshipStatus.FRIENDS))
        else -> respond("", HttpStatusCode.NotFound)
    }

    /**
     * Builds a fresh container per test: the app's generated module plus overrides for the tokens,
     * the HTTP client on the mock engine, and an in-memory chat store.
     */
    private fun start() {
        val engine = MockEngine { serve(it) }
        koin = koinApplication {
            modules(
                AppModule().module,
                module {
                    single<TokenStorage> { MemoryTokenStorage("access", "refresh") }
                    single<HttpClient> { createApiClient(get(), engine) }
                    single<ChatLocalStore> { InMemoryChatLocalStore() }
                },
            )
        }.koin
    }

    /**
     * Closes the container each test built.
     */
    @AfterTest
    fun stop() = koin.close()

    /** Signs in as the program does, so the subscription status is known before the chat opens. */
    private suspend fun signedIn(): SubscriptionManager {
        koin.get<SessionManager>().restore()
        val subs = koin.get<SubscriptionManager>()
        // Waits for the first non-null status, which means the subscription route has answered.
        withTimeout(5_000) { subs.status.first { it != null } }
        return subs
    }

    /**
     * With no conversation id passed, the chat has to create one through the POST route.
     */
    private fun chat() = koin.get<PrivateChatScreenViewModel> { parametersOf(PrivateChatArgs(null, "sara#1", "peer", "Sara", "2")) }

    @Test
    fun `the list shows the server's conversations and filters them by the query`() = runBlocking {
        start()
        val vm = koin.get<MessagesListScreenViewModel>()
        // Waits for the loaded list, not only for the first non-empty emission.
        val state = withTimeout(5_000) { vm.state.first { it.conversations.isNotEmpty() && !it.isLoading } }
        assertEquals(listOf("c1" to 2), state.conversations.map { it.id to it.unreadCount })
        // A query that matches no name leaves the filtered list empty.
        vm.handleEvents(MessagesListContract.Event.QueryChanged("nobody"))
        assertTrue(vm.state.value.filtered.isEmpty())
        vm.handleEvents(MessagesListContract.Event.QueryChanged("Sara"))
        assertEquals(1, vm.state.value.filtered.size)
    }

    @Test
    fun `the chat starts the conversation, shows its history, presence and friendship, and sends`() = runBlocking {
        start()
        signedIn()
        val vm = chat()
        // Waits until history, presence and friendship have all loaded, since each comes from its
        // own request.
        val loaded = withTimeout(5_000) { vm.state.first { it.messages.isNotEmpty() && it.peerOnline && it.friendship != null } }
        // The peer's message shows as not from me.
        assertEquals(listOf("salam" to false), loaded.messages.map { it.text to it.fromMe })
        assertEquals(FriendshipStatus.FRIENDS, loaded.friendship)

        // The padded draft reaches the server trimmed, as the recorded text below shows.
        vm.handleEvents(PrivateChatContract.Event.DraftChanged("  hello  "))
        vm.handleEvents(PrivateChatContract.Event.SendClicked)
        // The send is confirmed once a message from me carries the server id the mock returned.
        val after = withTimeout(5_000) { vm.state.first { s -> s.messages.any { it.fromMe && it.serverId == 2L } } }
        assertEquals(listOf("hello"), sent)
        // The draft is cleared after a successful send.
        assertEquals("", after.draft)
    }

    @Test
    fun `an unpaid user keeps the draft, gets the premium prompt and sends nothing`() = runBlocking {
        // Set before the container is built so every subscription request reports the user as
        // unpaid.
        paid = false
        start()
        val subs = signedIn()
        val vm = chat()
        withTimeout(5_000) { vm.state.first { it.messages.isNotEmpty() } }

        vm.handleEvents(PrivateChatContract.Event.DraftChanged("hello"))
        vm.handleEvents(PrivateChatContract.Event.SendClicked)
        // The draft is kept when the send is refused.
        assertEquals("hello", vm.state.value.draft)
        // The refused send raises a premium prompt in the subscription manager.
        assertTrue(subs.premiumPrompt.value != null)
        assertTrue(sent.isEmpty())
        // The refusal is not reported as a load error.
        assertNull(vm.state.value.loadErrorMessage)
    }
}
