/*
 * Runs whole room flows end to end. testApplication serves the application that standIn installs
 * on the host and port of apiV1BaseUrl, and each player gets a separate Koin graph from the
 * program's AppModule, with the HTTP client, token storage and chat store overridden to use the
 * test engine and memory. player signs in by requesting an OTP, reading the code from the server's
 * shared State and storing the returned tokens in that player's TokenStorage. View models come
 * from Koin with parametersOf; the tests drive them with handleEvents, wait on their StateFlow
 * with await, and catch navigation through effectOf and pushed. Dispatchers.Main is a single
 * dedicated thread, set before each test and closed after it.
 */
package ir.braranix.app.features.rooms

import io.ktor.client.HttpClient
import io.ktor.http.Url
import io.ktor.server.engine.connector
import io.ktor.server.testing.ApplicationTestBuilder
import io.ktor.server.testing.testApplication
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.effectOf
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.auth.domain.repository.AuthRepository
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.game.presentation.screen.dotsandboxes.DotsAndBoxesGameScreen
import ir.braranix.app.features.mainshell.presentation.MainShell
import ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.domain.repository.MessagesRepository
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomContract
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeContract
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyContract
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreen
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenViewModel
import ir.braranix.app.platform.InviteLinks
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.catalog.GameStatus
import ir.braranix.app.shared.rooms.RoomErrorCodes
import ir.braranix.app.shared.rooms.RoomVisibility
import ir.braranix.app.shared.users.MeResponse
import ir.braranix.stubs.server.State
import ir.braranix.stubs.server.standIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.ksp.generated.module as appModule
import java.util.concurrent.Executors
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * Rooms and the lobby through the view models as the program's Koin module builds them, each
 * player signed in on a client of their own, against the server's stand-in in process.
 */
class RoomsJobsTest {
    /**
     * The one game every room here is created for, handed to the view models through parametersOf.
     */
    private val game = GameDto("dots_and_boxes", "نقطه بازی", "", 2, 2, 10, GameStatus.AVAILABLE, "dots_and_boxes_cover", false, false)

    /** The screens' main thread. */
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * View models launch on this single thread, as on a UI main thread.
     */
    @BeforeTest fun main() = Dispatchers.setMain(main)
    @AfterTest fun reset() {
        Dispatchers.resetMain()
        // Closed after resetMain, so Main never points at a closed dispatcher.
        main.close()
    }

    /**
     * A player's own Koin graph and the user returned at sign-in.
     */
    private class Player(val koin: Koin, val me: MeResponse)

    private fun rooms(block: suspend ApplicationTestBuilder.() -> Unit) = testApplication {
        val base = Url(apiV1BaseUrl)
        /**
         * Binds the connector to apiV1BaseUrl's host and port, so clients built against that base
         * URL reach this application.
         */
        engine { connector { host = base.host; port = base.port } }
        application { standIn() }
        /**
         * The test body runs on Dispatchers.Default, not on the Main thread the view models use.
         */
        withContext(Dispatchers.Default) { block() }
    }

    /** Signs in through the program's auth calls, reading the code the stand-in prints. */
    private suspend fun ApplicationTestBuilder.player(phone: String): Player {
        // The test client's engine routes requests into the application in process.
        val engine = client.engine
        val koin = koinApplication {
            // Lets the module below replace TokenStorage, HttpClient and ChatLocalStore
            // definitions from the AppModule; Koin refuses such overrides otherwise.
            allowOverride(true)
            modules(
                AppModule().appModule,
                module {
                    single<TokenStorage> { MemoryTokenStorage() }
                    // get() resolves this graph's TokenStorage, so each player's client uses their
                    // own tokens.
                    single<HttpClient> { createApiClient(get(), engine) }
                    single<ChatLocalStore> { InMemoryChatLocalStore() }
                },
            )
        }.koin
        val auth = koin.get<AuthRepository>()
        auth.requestOtp(phone)
        // Reads the code under State's monitor; getValue throws if the server recorded no code for
        // this phone.
        val code = synchronized(State) { State.otps.getValue(phone) }
        // The cast fails the test if verification does not succeed.
        val session = (auth.verifyOtp(phone, code) as ApiResult.Success).data
        koin.get<TokenStorage>().saveTokens(session.accessToken, session.refreshToken)
        return Player(koin, session.user)
    }

    /**
     * Waits at most 10 s for the first value that matches.
     */
    private suspend fun <S : Any> await(flow: StateFlow<S>, what: (S) -> Boolean): S =
        withTimeout(10_000) { flow.first(what) }

    /**
     * Unwraps the Common effect from any of the four contracts, asserts it is a Push and returns
     * its screen; any other effect fails one of the casts.
     */
    private fun pushed(effect: Any): Any =
        assertIs<CommonEffect.Navigation.Push>((effect as? OpenRoomsContract.Effect.Common)?.value
            ?: (effect as? CreateRoomContract.Effect.Common)?.value
            ?: (effect as? JoinByCodeContract.Effect.Common)?.value
            ?: (effect as LobbyContract.Effect.Common).value).screen

    /**
     * The room the server records the player in, read through GET me; the !! fails if the player
     * is in none.
     */
    private suspend fun Player.roomId(): String =
        (koin.get<GetMeUseCase>().execute() as ApiResult.Success).data.currentRoomId!!

    @Test
    fun `open rooms update live, rooms are made public or private and joined from the list or by code`() = rooms {
        val (a, b, c) = listOf("09120000101", "09120000102", "09120000103").map { player(it) }
        // b's list is opened before the room exists, so the room must arrive as a live update.
        val list = b.koin.get<OpenRoomsScreenViewModel> { parametersOf(game) }
        await(list.state) { !it.isLoadingRooms }

        val create = a.koin.get<CreateRoomScreenViewModel> { parametersOf(game) }
        // Submitting without choosing visibility makes a room that then appears in the open list,
        // that is, a public one.
        assertIs<LobbyScreen>(pushed(create.effectOf { create.handleEvents(CreateRoomContract.Event.OnSubmit) }))
        val publicRoom = a.roomId()
        await(a.koin.get<LobbyScreenViewModel> { parametersOf(publicRoom) }.state) { it.roomState != null }
        // b's list shows the new room without a reload.
        await(list.state) { s -> s.rooms.any { it.id == publicRoom } }
        assertIs<LobbyScreen>(pushed(list.effectOf { list.handleEvents(OpenRoomsContract.Event.OnRoomJoinClicked(publicRoom)) }))
        // Joining from the list puts b in that room on the server.
        assertEquals(publicRoom, b.roomId())

        // A full room is refused with its message, not taken for the user's own room.
        val third = c.koin.get<OpenRoomsScreenViewModel> { parametersOf(game) }
        await(third.state) { s -> s.rooms.any { it.id == publicRoom } }
        val refused = third.effectOf { third.handleEvents(OpenRoomsContract.Event.OnRoomJoinClicked(publicRoom)) }
        // With a and b seated the room is full, so c gets ROOM_FULL's message as a toast.
        assertEquals(CommonEffect.ShowToast(RoomErrorCodes.messageFa(RoomErrorCodes.ROOM_FULL)), (refused as OpenRoomsContract.Effect.Common).value)
        // The full-room refusal must not open the already-in-room dialog.
        assertNull(third.state.value.alreadyInRoomDialogRoomId)

        // Already in a room: the dialog names it; leaving it makes the private room.
        val again = a.koin.get<CreateRoomScreenViewModel> { parametersOf(game) }
        again.handleEvents(CreateRoomContract.Event.OnVisibilitySelected(RoomVisibility.PRIVATE))
        again.handleEvents(CreateRoomContract.Event.OnSubmit)
        // a is still in the public room, so the private submit opens the dialog with that room's
        // id.
        assertEquals(publicRoom, await(again.state) { it.alreadyInRoomDialogRoomId != null }.alreadyInRoomDialogRoomId)
        // Leaving and retrying creates the private room and opens its lobby.
        assertIs<LobbyScreen>(pushed(again.effectOf { again.handleEvents(CreateRoomContract.Event.OnAlreadyInRoomLeaveAndRetry) }))
        val privateRoom = a.roomId()
        val lobby = a.koin.get<LobbyScreenViewModel> { parametersOf(privateRoom) }
        val code = await(lobby.state) { it.roomState != null }.roomState!!.room.code
        // A fixed wait rather than await, because the check is for something that must not arrive:
        // after 300 ms c's live list still lacks the private room.
        delay(300)
        assertTrue(third.state.value.rooms.none { it.id == privateRoom })

        // By code: a wrong code shakes, the right one opens the lobby.
        val byCode = c.koin.get<JoinByCodeScreenViewModel>()
        byCode.handleEvents(JoinByCodeContract.Event.OnCodeChanged("ZZZZZZ"))
        // ZZZZZZ matches no room, so the state turns to error and shakeTrigger goes from 0 to 1.
        assertEquals(1, await(byCode.state) { it.isError }.shakeTrigger)
        // The private room's real code opens its lobby.
        assertIs<LobbyScreen>(pushed(byCode.effectOf { byCode.handleEvents(JoinByCodeContract.Event.OnCodeChanged(code)) }))
        assertEquals(privateRoom, c.roomId())
    }

    @Test
    fun `the lobby seats the players, invites a friend by message, counts down into the game and frees a leaver's seat`() = rooms {
        val (a, b) = listOf("09120000201", "09120000202").map { player(it) }
        // a and b become friends, so b appears in a's invite list below.
        a.koin.get<ManageFriendshipUseCase>().sendRequest(b.me.id)
        b.koin.get<ManageFriendshipUseCase>().accept(a.me.id)
        a.koin.get<BindChatOwnerUseCase>().execute()
        val create = a.koin.get<CreateRoomScreenViewModel> { parametersOf(game) }
        create.effectOf { create.handleEvents(CreateRoomContract.Event.OnSubmit) }
        val roomId = a.roomId()
        val owner = a.koin.get<LobbyScreenViewModel> { parametersOf(roomId) }
        val guest = b.koin.get<LobbyScreenViewModel> { parametersOf(roomId) }
        // Waits until both players are seated and the owner's own id is known, since isOwner is
        // read from that state.
        val seated = await(owner.state) { it.roomState?.players?.size == 2 && it.selfUserId != null }
        assertTrue(seated.isOwner)
        assertTrue(!await(guest.state) { it.selfUserId != null && it.roomState != null }.isOwner)

        owner.handleEvents(LobbyContract.Event.OnShareClicked)
        // Sharing loads a's friends; single() asserts b is the only one.
        val friend = await(owner.state) { !it.friends.isNullOrEmpty() }.friends!!.single()
        owner.handleEvents(LobbyContract.Event.OnSendInviteToFriend(friend))
        await(owner.state) { b.me.id in it.sentTo }
        val conversation = (b.koin.get<MessagesRepository>().listConversations() as ApiResult.Success).data.single()
        // The invite arrives as b's only conversation, whose last message is the invite link for
        // the room's code.
        assertEquals(InviteLinks.build(seated.roomState!!.room.code), conversation.lastMessageText)

        owner.handleEvents(LobbyContract.Event.OnStartClicked)
        await(guest.state) { it.showStartCountdown }
        // When the countdown ends, the guest's lobby pushes the game screen and hides the
        // countdown.
        assertIs<DotsAndBoxesGameScreen>(pushed(guest.effectOf { guest.handleEvents(LobbyContract.Event.OnCountdownFinished) }))
        assertTrue(!guest.state.value.showStartCountdown)

        // Confirming exit pops the lobby, and the owner's lobby then sees one player.
        assertEquals(CommonEffect.Navigation.Pop, (guest.effectOf { guest.handleEvents(LobbyContract.Event.OnExitConfirmed) } as LobbyContract.Effect.Common).value)
        await(owner.state) { it.roomState?.players?.size == 1 }

        // A room that is gone sends the lobby back to the main shell.
        val back = withTimeout(10_000) {
            // The view model is created on the Main thread, and its effect collection starts
            // UNDISPATCHED, so it is already collecting before the lobby's work for the unknown
            // room can emit.
            withContext(Dispatchers.Main) {
                val gone = b.koin.get<LobbyScreenViewModel> { parametersOf("no-such-room") }
                async(start = CoroutineStart.UNDISPATCHED) { gone.effect.first() }
            }.await()
        }
        // A room that does not exist replaces the whole stack with MainShell.
        assertIs<MainShell>(assertIs<CommonEffect.Navigation.ReplaceAll>((back as LobbyContract.Effect.Common).value).screen)
    }
}
