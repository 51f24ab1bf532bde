/*
 * Covers how room command failures become errors the screens use. Over the socket, FailingRealtime
 * makes the use cases wrap a RoomCommandException in RoomActionErrorException and return any other
 * throwable as is. Over HTTP, RoomRepositoryImpl on a Ktor MockEngine turns an ApiResponse.Error
 * into RoomCommandResult.Failure, reading roomId from the error's details, and turns an
 * IOException into the code NETWORK. It also checks that JoinByCodeScreenViewModel opens the
 * update dialog on UPDATE_REQUIRED, and how sanitizeCode cleans a typed code.
 */
package ir.braranix.app.features.rooms

import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.core.realtime.ConnectionState
import ir.braranix.app.core.realtime.GameServerMessage
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.core.realtime.RealtimeTimeoutException
import ir.braranix.app.core.realtime.RoomCommandException
import ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase
import ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.RoomActionErrorException
import ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase
import ir.braranix.app.features.rooms.domain.model.RoomCommandResult
import ir.braranix.app.features.rooms.infrastructure.repository.RoomRepositoryImpl
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeContract
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.sanitizeCode
import ir.braranix.app.shared.common.ApiResponse
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.rooms.ChatMessageDto
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomVisibility
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame

/** The socket's room commands answer with [failure]; nothing else is used. */
private class FailingRealtime(private val failure: Throwable) : RealtimeClient {
    /**
     * Every flow is empty and every room command returns Result.failure(failure), so only the
     * error path can run.
     */
    override fun subscribeToRoomsList(gameId: String): Flow<List<RoomSummaryDto>> = emptyFlow()
    override fun connect() = Unit
    override fun disconnect() = Unit
    override suspend fun joinRoom(roomId: String?, code: String?): Result<RoomStateDto> = Result.failure(failure)
    override fun roomState(roomId: String): Flow<RoomStateDto> = emptyFlow()
    override fun roomStarted(roomId: String): Flow<Unit> = emptyFlow()
    override suspend fun leaveRoom(roomId: String): Result<Unit> = Result.failure(failure)
    override suspend fun startRoom(roomId: String): Result<Unit> = Result.failure(failure)
    override fun chatMessages(roomId: String): Flow<ChatMessageDto> = emptyFlow()
    override suspend fun sendChat(roomId: String, text: String, presetId: String?) = Unit
    override fun gameMessages(roomId: String): Flow<GameServerMessage> = emptyFlow()
    override suspend fun sendGameCommand(roomId: String, command: Command) = Unit
    /**
     * Fixed at OFFLINE and never changed.
     */
    override val connectionState = MutableStateFlow(ConnectionState.OFFLINE)
}

class RoomCommandsTest {
    @Test
    fun `a socket room error becomes the action error the screens show, any other failure passes`() = runBlocking {
        // The exception carries roomId r1, which must come through as the action error's roomId.
        val inRoom = RoomCommandException("ALREADY_IN_ROOM", "already", roomId = "r1")
        val joined = JoinRoomUseCase(FailingRealtime(inRoom)).execute("r2").exceptionOrNull()
        assertIs<RoomActionErrorException>(joined)
        assertEquals("ALREADY_IN_ROOM" to "r1", joined.error.code to joined.error.roomId)
        val started = StartRoomUseCase(FailingRealtime(RoomCommandException("NOT_ENOUGH_PLAYERS", "few"))).execute("r1")
        // The action error keeps the socket exception's message.
        assertEquals("few", assertIs<RoomActionErrorException>(started.exceptionOrNull()).message)
        val timeout = RealtimeTimeoutException()
        // assertSame: a timeout comes back as the same instance, not wrapped.
        assertSame(timeout, JoinRoomUseCase(FailingRealtime(timeout)).execute("r2").exceptionOrNull())
    }

    /**
     * Uses an empty MemoryTokenStorage, and every request is answered by the given engine.
     */
    private fun repository(engine: MockEngine) = RoomRepositoryImpl(createApiClient(MemoryTokenStorage(), engine))

    /**
     * Every request gets the same envelope, encoded with apiJson and sent as 200 OK JSON, so
     * errors arrive as an Error body rather than an HTTP error status.
     */
    private fun answering(body: ApiResponse<RoomStateDto>) = MockEngine {
        respond(
            apiJson.encodeToString(ApiResponse.serializer(RoomStateDto.serializer()), body),
            HttpStatusCode.OK,
            headersOf(HttpHeaders.ContentType, "application/json"),
        )
    }

    @Test
    fun `a room command over HTTP names the room the user is in, and an unreachable server is NETWORK`() = runBlocking {
        // The error details carry roomId r9, which the repository must lift into the failure.
        val details = buildJsonObject { put("roomId", JsonPrimitive("r9")) }
        val inRoom = repository(answering(ApiResponse.Error("ALREADY_IN_ROOM", "already", details)))
            .createRoom("mench", RoomVisibility.PRIVATE)
        val error = assertIs<RoomCommandResult.Failure>(inRoom).error
        assertEquals("ALREADY_IN_ROOM" to "r9", error.code to error.roomId)
        val gone = repository(answering(ApiResponse.Error("ROOM_NOT_FOUND", "gone"))).joinByCode("ABCDEF")
        // An error without details gives a null roomId.
        assertNull(assertIs<RoomCommandResult.Failure>(gone).error.roomId)
        // The engine throws instead of answering, as an unreachable server would.
        val offline = repository(MockEngine { throw IOException("down") }).joinByCode("ABCDEF")
        assertEquals("NETWORK", assertIs<RoomCommandResult.Failure>(offline).error.code)
    }

    @Test
    fun `joining by code with an app too old for the room shows the update dialog`() {
        // Main is reset in finally, so a failing assertion can't leak Unconfined into other tests.
        Dispatchers.setMain(Dispatchers.Unconfined)
        try {
            val joinByCode = JoinRoomByCodeUseCase(repository(answering(ApiResponse.Error("UPDATE_REQUIRED", "old"))))
            // The leave use case fails with a timeout if it is called at all.
            val vm = JoinByCodeScreenViewModel(joinByCode, LeaveRoomUseCase(FailingRealtime(RealtimeTimeoutException())))
            // Entering a full six-character code starts the join by itself, with no separate
            // submit event.
            vm.handleEvents(JoinByCodeContract.Event.OnCodeChanged("ABCDEF"))
            runBlocking { withTimeout(5_000) { vm.state.first { it.showUpdateRequiredDialog } } }
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test
    fun `a typed or pasted code keeps six letters and digits, upper case, without look-alikes`() {
        // From "ab-1c0d e9" the dash, the space, 1 and 0 are dropped and the rest is upper-cased:
        // a, b, c, d, e, 9 give "ABCDE9".
        assertEquals("ABCDE9", sanitizeCode("ab-1c0d e9"))
    }
}
