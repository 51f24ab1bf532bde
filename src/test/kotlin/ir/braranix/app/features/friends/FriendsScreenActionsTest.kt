/*
 * Drives the friends screen's action functions against a FakeApi whose handler keeps the friend
 * and request lists in mutable fields, so every accept or withdraw changes what the next GET
 * returns. Loading writes into three Compose state holders that the tests read back. One test
 * loads, acts, then reloads and checks both lists. One makes the friends call fail and checks that
 * earlier values survive. The last feeds a finite chat event flow to observeFriendEvents and
 * counts the reloads it triggers.
 */
package ir.braranix.app.features.friends

import androidx.compose.runtime.mutableStateOf
import io.ktor.http.HttpStatusCode
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.fail
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl
import ir.braranix.app.features.friends.presentation.screen.friends.acceptFriend
import ir.braranix.app.features.friends.presentation.screen.friends.loadFriendsAndRequests
import ir.braranix.app.features.friends.presentation.screen.friends.observeFriendEvents
import ir.braranix.app.features.friends.presentation.screen.friends.removeFriend
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.messages.domain.ChatEventSource
import ir.braranix.app.features.messages.domain.ChatSocketEvent
import ir.braranix.app.features.ok
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse
import ir.braranix.app.shared.friends.FriendsResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

/** The friends screen's actions: load both lists, accept, decline or withdraw, reload on live friend events. */
class FriendsScreenActionsTest {
    /**
     * Two fixed users: ali starts as an incoming request and sara as an outgoing one.
     */
    private val ali = FriendDto("u2", "علی", "2", "ali#2", 0)
    private val sara = FriendDto("u3", "سارا", "3", "sara#3", 0)
    private var friends = emptyList<FriendDto>()
    private var incoming = listOf(ali)
    private var outgoing = listOf(sara)
    /**
     * When set, only the friends GET answers with a server error and its message; the requests GET
     * keeps answering.
     */
    private var friendsDown = false
    /**
     * Keyed by "METHOD path". Accepting u2 moves ali into friends and clears incoming, and
     * deleting u3 clears outgoing. Both reply with an empty body, OK and NoContent respectively.
     * Any other call gets NotFound.
     */
    private val api = FakeApi { call, _ ->
        when (call) {
            "GET /friends" -> if (friendsDown) fail(HttpStatusCode.InternalServerError, "down", "سرور در دسترس نیست") else ok(FriendsResponse(friends))
            "GET /friends/requests" -> ok(FriendRequestsResponse(incoming, outgoing))
            "POST /friends/u2/accept" -> { friends = friends + ali; incoming = emptyList(); HttpStatusCode.OK to "" }
            "DELETE /friends/u3" -> { outgoing = emptyList(); HttpStatusCode.NoContent to "" }
            else -> fail(HttpStatusCode.NotFound, "friends.request_not_found", "درخواست پیدا نشد")
        }
    }
    /**
     * Both repositories share one client and so one handler, which is why actions through manage
     * show up in loads through getFriends.
     */
    private val getFriends = GetFriendsUseCase(FriendsRepositoryImpl(api.client))
    private val manage = ManageFriendshipUseCase(FriendsRepositoryImpl(api.client))
    private val error = mutableStateOf<String?>(null)
    private val friendList = mutableStateOf<List<FriendDto>?>(null)
    private val requests = mutableStateOf<FriendRequestsResponse?>(null)
    /**
     * Each call reads the handler's lists as they are at that moment.
     */
    private fun load() = runBlocking { loadFriendsAndRequests(getFriends, error, friendList, requests) }

    @Test
    fun `accepting an incoming request and withdrawing an outgoing one update both lists`() {
        load()
        assertEquals(FriendRequestsResponse(listOf(ali), listOf(sara)), requests.value)
        // An empty list rather than null shows the load did write the friend list.
        assertEquals(emptyList(), friendList.value)

        runBlocking {
            // An empty-bodied OK reply and a NoContent reply both come back as Success(Unit).
            assertEquals(ApiResult.Success(Unit), acceptFriend(manage, ali))
            assertEquals(ApiResult.Success(Unit), removeFriend(manage, sara))
        }
        // The reload sees the handler's mutations: ali is now a friend, and both request lists are
        // empty.
        load()
        assertEquals(listOf(ali), friendList.value)
        assertEquals(FriendRequestsResponse(emptyList(), emptyList()), requests.value)
        assertEquals(null, error.value)
    }

    @Test
    fun `a failed reload keeps the last lists and shows the server's message`() {
        load()
        // Only the friends call fails on this second load.
        friendsDown = true
        load()
        assertEquals("سرور در دسترس نیست", error.value)
        // The failed load leaves the friend list from the first load in place instead of clearing
        // it.
        assertEquals(emptyList(), friendList.value)
        assertEquals(listOf(ali), requests.value?.incoming)
    }

    @Test
    fun `only friend requests and acceptances from the chat socket trigger a reload`() {
        // The flow ends after four events, which lets observeFriendEvents return inside
        // runBlocking.
        val source = object : ChatEventSource {
            override fun events() = flowOf(
                ChatSocketEvent.Connected,
                ChatSocketEvent.FriendRequestReceived(ali),
                ChatSocketEvent.PeerTyping("c1", "u2"),
                ChatSocketEvent.FriendAccepted(sara),
            )
            // Typing is never sent in this test.
            override fun sendTyping(conversationId: String) = Unit
        }
        // Starts at 0 and is bumped once per reload.
        val reloadKey = mutableStateOf(0)
        runBlocking { observeFriendEvents(ObserveChatEventsUseCase(source), reloadKey) }
        // Only FriendRequestReceived and FriendAccepted bump the key; Connected and PeerTyping are
        // ignored, so 0 becomes 2.
        assertEquals(2, reloadKey.value)
    }
}
