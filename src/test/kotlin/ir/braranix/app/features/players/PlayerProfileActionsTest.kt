/*
 * Drives the player profile actions for user u2 against a scripted HTTP handler whose mutable
 * fields act as the server's state, so each answered request can change what later requests see.
 * Repositories and use cases share api.client. Each action writes its outcome into Compose mutable
 * state or shows it on the shared snackbar, and the tests read both. snackbarOf captures the
 * message an action shows. The friendship tests call subscription.refresh() before toggling,
 * because the third test shows that an inactive subscription makes the toggle raise a premium
 * prompt instead of sending a request.
 */
package ir.braranix.app.features.players

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import io.ktor.http.HttpStatusCode
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.features.FakeApi
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.decode
import ir.braranix.app.features.fail
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.ok
import ir.braranix.app.features.players.presentation.screen.playerProfile.CheckBlockedAction
import ir.braranix.app.features.players.presentation.screen.playerProfile.LoadFriendshipAction
import ir.braranix.app.features.players.presentation.screen.playerProfile.LoadProfileAction
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.players.presentation.screen.playerProfile.ToggleFriendshipAction
import ir.braranix.app.features.players.presentation.screen.playerProfile.reportUser
import ir.braranix.app.features.players.presentation.screen.playerProfile.toggleBlockUser
import ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase
import ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.GetBlockedUsersUseCase
import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.safety.infrastructure.SafetyRepositoryImpl
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl
import ir.braranix.app.shared.friends.FriendsErrorCodes
import ir.braranix.app.shared.friends.FriendshipStatus
import ir.braranix.app.shared.friends.FriendshipStatusResponse
import ir.braranix.app.shared.safety.BlockedUserDto
import ir.braranix.app.shared.safety.BlockedUsersResponse
import ir.braranix.app.shared.safety.ReportReason
import ir.braranix.app.shared.safety.ReportRequest
import ir.braranix.app.shared.subscription.SubscriptionStatus
import ir.braranix.app.shared.users.PublicProfileResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** A player's profile screen actions as the screen joins them, and the blocked users' list and unblock. */
class PlayerProfileActionsTest {
    /**
     * Every path the handler answers names u2, so an action aimed at another id falls through to
     * the 404 branch.
     */
    private val screen = PlayerProfileScreen("u2")
    /**
     * The server's friendship with u2. GET friendship reads it, and request, accept, delete and
     * block change it; toggleFrom overwrites it before each step.
     */
    private var status = FriendshipStatus.NONE
    /**
     * Returned by GET /blocks. A block sets it to one entry for u2, and an unblock empties it.
     */
    private var blocked = emptyList<BlockedUserDto>()
    /**
     * Decoded bodies of POST /reports, in arrival order, so the report test can compare exact
     * payloads.
     */
    private val reports = mutableListOf<ReportRequest>()
    /**
     * What GET /subscription reports; SubscriptionManager only sees a change after
     * subscription.refresh() runs again.
     */
    private var subscribed = true
    /**
     * When true, a friend request gets 403 with FriendsErrorCodes.BLOCKED and leaves status
     * untouched.
     */
    private var refuseRequests = false
    /**
     * Keys are "METHOD path" strings. A block also resets status to NONE, so a blocked user is
     * never left as a friend, and any call not listed gets 404 with the call itself as the
     * message.
     */
    private val api = FakeApi { call, body ->
        when (call) {
            "GET /players/u2" -> ok(PublicProfileResponse("علی", "2", "ali#2"))
            "GET /blocks" -> ok(BlockedUsersResponse(blocked))
            "POST /users/u2/block" -> { blocked = listOf(BlockedUserDto("u2", "علی", "2", "ali#2", 0)); status = FriendshipStatus.NONE; HttpStatusCode.OK to "" }
            "POST /users/u2/unblock" -> { blocked = emptyList(); HttpStatusCode.OK to "" }
            "POST /reports" -> { reports += decode<ReportRequest>(body); HttpStatusCode.Created to "" }
            "GET /users/u2/friendship" -> ok(FriendshipStatusResponse(status))
            "POST /users/u2/friend-request" ->
                if (refuseRequests) fail(HttpStatusCode.Forbidden, FriendsErrorCodes.BLOCKED, "امکان دوستی نیست")
                else { status = FriendshipStatus.REQUEST_SENT; ok(FriendshipStatusResponse(status)) }
            "POST /friends/u2/accept" -> { status = FriendshipStatus.FRIENDS; HttpStatusCode.OK to "" }
            "DELETE /friends/u2" -> { status = FriendshipStatus.NONE; HttpStatusCode.OK to "" }
            "GET /subscription" -> ok(SubscriptionStatus(active = subscribed))
            else -> fail(HttpStatusCode.NotFound, "not_found", call)
        }
    }
    /**
     * All actions show their messages here; snackbarOf polls its currentSnackbarData.
     */
    private val snackbar = SnackbarHostState()
    private val safety = SafetyRepositoryImpl(api.client)
    private val friends = FriendsRepositoryImpl(api.client)
    /**
     * SubscriptionManager takes a SessionManager, so one is assembled from an empty
     * MemoryTokenStorage and auth and device use cases on the same client.
     */
    private val subscription = AuthRepositoryImpl(api.client).let { auth ->
        val session = SessionManager(
            MemoryTokenStorage(), RefreshTokenUseCase(auth), LogoutUseCase(auth),
            InMemoryChatLocalStore(), UnregisterPushTokenUseCase(DeviceRepositoryImpl(api.client)),
        )
        SubscriptionManager(SubscriptionRepositoryImpl(api.client), session)
    }

    /** Runs [action] and gives the snackbar it shows (dismissing it), or null when it ends without one. */
    private fun snackbarOf(action: suspend () -> Unit): String? = runBlocking {
        // The action runs as a child of runBlocking, on the same event loop as the polling below.
        val job = launch { action() }
        // Polls every 5 ms until a snackbar appears or the action ends. showSnackbar suspends
        // until dismissed, so the message must be seen while the job is still active, and
        // withTimeout fails the test after 5 s if neither happens.
        withTimeout(5_000) { while (snackbar.currentSnackbarData == null && job.isActive) delay(5) }
        val message = snackbar.currentSnackbarData?.visuals?.message
        // Dismissing lets the suspended showSnackbar return; without it the join below would wait
        // forever.
        snackbar.currentSnackbarData?.dismiss()
        // Waits for whatever the action does after its snackbar, such as state updates, before the
        // caller asserts on them.
        job.join()
        message
    }

    @Test
    fun `profile loads, block shows in blocked users, unblock from the list, report with a reason`() {
        val profile = mutableStateOf<PublicProfileResponse?>(null)
        val loadError = mutableStateOf<String?>(null)
        // The action is an invokable object built with its inputs; on success profile holds the
        // decoded GET /players/u2 reply.
        runBlocking { LoadProfileAction(GetPlayerProfileUseCase(ProfileRepositoryImpl(api.client)), screen, loadError, profile)() }
        assertEquals(PublicProfileResponse("علی", "2", "ali#2"), profile.value)

        val isBlocked = mutableStateOf(false)
        // Starts at FRIENDS so the assertion below shows that blocking resets the local friendship
        // to NONE.
        val friendship = mutableStateOf(FriendshipStatus.FRIENDS)
        // With isBlocked false the toggle sends POST block, shows its snackbar and flips both
        // states.
        assertEquals("بازیکن مسدود شد", snackbarOf { screen.toggleBlockUser(BlockUserUseCase(safety), snackbar, isBlocked, friendship) })
        assertEquals(true to FriendshipStatus.NONE, isBlocked.value to friendship.value)

        val checked = mutableStateOf(false)
        // CheckBlockedAction reads GET /blocks, and u2 is now in the list, so checked becomes
        // true.
        runBlocking { CheckBlockedAction(GetBlockedUsersUseCase(safety), screen, checked)() }
        assertTrue(checked.value)
        runBlocking {
            // Calls the use cases directly: the list holds u2, unblock returns Success(Unit), and
            // the list is then empty because POST unblock cleared it.
            assertEquals(listOf("u2"), (GetBlockedUsersUseCase(safety).execute() as ApiResult.Success).data.map { it.userId })
            assertEquals(ApiResult.Success(Unit), BlockUserUseCase(safety).unblock("u2"))
            assertEquals(ApiResult.Success(emptyList()), GetBlockedUsersUseCase(safety).execute())
        }

        // The detail text is only spaces, and the recorded request carries null for it, so blank
        // text is sent as no text.
        assertEquals("گزارش ثبت شد. ممنون!", snackbarOf { screen.reportUser(ReportUserUseCase(safety), snackbar, ReportReason.SPAM, "  ") })
        // Exactly one report was posted, with SPAM and both optional fields null.
        assertEquals(listOf(ReportRequest("u2", ReportReason.SPAM, null, null)), reports)
    }

    /**
     * Sets the server's status, loads it into local state, toggles with no snackbar expected,
     * checks that local state now equals the server's status and returns it.
     */
    private fun toggleFrom(start: FriendshipStatus): FriendshipStatus {
        status = start
        val friendship = mutableStateOf(FriendshipStatus.NONE)
        // Copies GET /users/u2/friendship into friendship; the next line proves it read the start
        // value.
        runBlocking { LoadFriendshipAction(GetFriendshipStatusUseCase(friends), screen, friendship)() }
        assertEquals(start, friendship.value)
        // The toggle receives the current status and picks the call itself; a snackbar here would
        // mean an error, so none is expected.
        assertNull(snackbarOf {
            ToggleFriendshipAction(friendship.value, subscription, ManageFriendshipUseCase(friends), screen, snackbar, friendship)()
        })
        assertEquals(status, friendship.value)
        return friendship.value
    }

    @Test
    fun `the friendship action for none, outgoing, incoming and friends`() {
        // subscribed is true here, so the refresh lets requests through.
        runBlocking { subscription.refresh() }
        // Each start value leads to a different call. NONE sends a request, REQUEST_RECEIVED
        // reaches FRIENDS only through accept, and the outgoing and friends cases end at NONE,
        // which the handler sets only on delete or block.
        assertEquals(FriendshipStatus.REQUEST_SENT, toggleFrom(FriendshipStatus.NONE))
        assertEquals(FriendshipStatus.NONE, toggleFrom(FriendshipStatus.REQUEST_SENT))
        assertEquals(FriendshipStatus.FRIENDS, toggleFrom(FriendshipStatus.REQUEST_RECEIVED))
        assertEquals(FriendshipStatus.NONE, toggleFrom(FriendshipStatus.FRIENDS))
    }

    @Test
    fun `without a subscription a request asks for premium, and a refused request keeps the status`() {
        subscribed = false
        // The refresh now reads an inactive subscription.
        runBlocking { subscription.refresh() }
        val friendship = mutableStateOf(FriendshipStatus.NONE)
        val manage = ManageFriendshipUseCase(friends)
        // No snackbar appears; the prompt below is raised instead and no request reaches the
        // handler.
        assertNull(snackbarOf { ToggleFriendshipAction(FriendshipStatus.NONE, subscription, manage, screen, snackbar, friendship)() })
        assertTrue(subscription.premiumPrompt.value != null)
        // api.calls records every call made, so the request's absence proves the premium check ran
        // before any network call.
        assertTrue("POST /users/u2/friend-request" !in api.calls)

        subscribed = true
        refuseRequests = true
        runBlocking { subscription.refresh() }
        // The refused request's server message shows as the snackbar and the local status stays
        // NONE.
        assertEquals("امکان دوستی نیست", snackbarOf { ToggleFriendshipAction(FriendshipStatus.NONE, subscription, manage, screen, snackbar, friendship)() })
        assertEquals(FriendshipStatus.NONE, friendship.value)
    }
}
