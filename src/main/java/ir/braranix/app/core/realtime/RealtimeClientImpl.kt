/*
 * Keeps one WebSocket to the rooms endpoint alive and carries lobby, room, chat and game traffic
 * over it. runConnectionLoop connects, authenticates, starts the heartbeat, replays lobby
 * subscriptions and the last successful join, marks CONNECTED, and passes each incoming frame to
 * onFrame until the socket ends; it then sleeps a backoff step and tries again. onFrame decodes
 * each envelope and either emits it into a per-channel shared flow, which the public Flow methods
 * filter by game or room id, or completes the single pending command reply. joinRoom, leaveRoom
 * and startRoom run one at a time under commandMutex. Each sets the pending messageId and deferred
 * before sending, and clears them after a reply or a timeout.
 */
package ir.braranix.app.core.realtime

import io.ktor.client.HttpClient
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiJson
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.game.GameCommandPayload
import ir.braranix.app.shared.game.GameEventsPayload
import ir.braranix.app.shared.game.GameSnapshotPayload
import ir.braranix.app.shared.rooms.ChatMessageDto
import ir.braranix.app.shared.rooms.ChatSendPayload
import ir.braranix.app.shared.rooms.RoomErrorCodes
import ir.braranix.app.shared.rooms.RoomStateDto
import ir.braranix.app.shared.rooms.RoomSummaryDto
import ir.braranix.app.shared.rooms.RoomsListUpdatePayload
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import org.koin.core.annotation.Single

/**
 * Production [RealtimeClient]: one shared WebSocket with reference-counted lobby
 * subscriptions, backoff that resets only after a stable connection, a ping
 * heartbeat, messageId-correlated commands, re-auth on a mid-session FORBIDDEN
 * error, and subscription/join replay on reconnect.
 */
@Single(binds = [RealtimeClient::class])
class RealtimeClientImpl(
    private val httpClient: HttpClient,
    private val tokenStorage: TokenStorage,
    private val refreshTokenUseCase: RefreshTokenUseCase,
) : RealtimeClient {
    /** Internal, replaceable seams. */
    internal var transport: RealtimeSocketTransport = KtorRealtimeSocketTransport(httpClient)
    /**
     * Built from the versioned API base URL by toRoomsWebSocketUrl, with platform and app version
     * added as query parameters; it is read on every connect attempt, so a new value takes effect
     * on the next attempt.
     */
    internal var wsUrl: String =
        apiV1BaseUrl.toRoomsWebSocketUrl() + "?platform=${AppInfo.platform.wireValue}&appVersion=${AppInfo.versionName}"
    /**
     * Every wait in the connection loop, the heartbeat and the stability timer goes through this
     * function, so replacing it changes all of that timing at once.
     */
    internal var sleep: suspend (Long) -> Unit = { delay(it) }
    /**
     * Bounds both ensureConnected's wait for a settled connection state and each command's wait
     * for its reply.
     */
    internal var requestTimeoutMillis: Long = 10_000L
    /**
     * With two unanswered pings tolerated, a silent transport is closed on the third tick after
     * the last pong, roughly 60 seconds at this default.
     */
    internal var pingIntervalMillis: Long = 20_000L

    /** A connection must stay up this long before backoff resets (defeats flapping). */
    internal var stableConnectionMillis: Long = 5_000L

    /**
     * SupervisorJob keeps a failing child (ping loop, stability timer, flow collector) from
     * cancelling its siblings or the connection loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Starts OFFLINE; connect switches it to CONNECTING before launching the loop.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.OFFLINE)
    override val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    // Per-channel fan-out flows.
    internal val roomsListUpdates = MutableSharedFlow<Pair<String, List<RoomSummaryDto>>>(extraBufferCapacity = 64)
    /**
     * The first element is envelope.roomId, which may be null; subscribers compare it with a
     * non-null room id, so frames without a room id reach none of them.
     */
    internal val roomStateUpdates = MutableSharedFlow<Pair<String?, RoomStateDto>>(extraBufferCapacity = 64)
    internal val roomStartedEvents = MutableSharedFlow<String>(extraBufferCapacity = 64)
    internal val chatEvents = MutableSharedFlow<Pair<String?, ChatMessageDto>>(extraBufferCapacity = 64)
    /**
     * These flows have no replay, so frames emitted while nobody collects are not kept; tryEmit
     * returns false and the frame is lost once a slow collector fills the buffer, hence the larger
     * buffer for game traffic.
     */
    internal val gameFrames = MutableSharedFlow<Pair<String?, GameServerMessage>>(extraBufferCapacity = 256)

    // Reference-counted lobby subscriptions.
    internal val subscriptionMutex = Mutex()
    /**
     * Game id to the number of live subscribeToRoomsList collectors; a key exists only while its
     * count is at least one, and insertion order sets the order of subscribes sent on replay.
     */
    internal val subscribedGameIdRefCount = LinkedHashMap<String, Int>()

    // Commands (join/leave/start) serialize: at most one awaited reply in flight,
    // correlated by messageId.
    private val commandMutex = Mutex()
    /**
     * messageId of the command awaiting a reply, or null when no command is waiting; compared
     * against ack and error frames in onFrame.
     */
    private var pendingCommandMessageId: String? = null
    /**
     * Created and cleared by the command methods, completed by onFrame; completing an
     * already-completed deferred has no effect.
     */
    private var pendingCommandReply: CompletableDeferred<SocketEnvelope>? = null
    /**
     * Set only by joinRoom, so that any room.state or room.player_joined frame answers the join
     * whatever its messageId.
     */
    private var pendingCommandIsJoin = false

    /**
     * Socket the loop is currently reading; null between attempts, and sendCurrent drops frames
     * while it is null.
     */
    private var currentConnection: RealtimeSocketConnection? = null
    /**
     * connect checks isActive here so that a second loop is never started alongside a running one.
     */
    private var connectionLoopJob: Job? = null
    private var pingJob: Job? = null
    /**
     * Pings sent since the last pong; reset by every pong frame and by each new connection.
     */
    private var missedPongs = 0

    // Replay state: the joined room is re-joined on reconnect.
    private var joinedRoomId: String? = null
    /**
     * Null until a join succeeds and again after a successful leave; while set, it is sent as a
     * fresh room.join on every reconnect.
     */
    private var lastJoinPayload: JoinPayload? = null

    /**
     * Index 0 waits 1 s, 1 waits 2 s, 2 waits 4 s, and index 3 or more waits 10 s.
     */
    private val backoffStepsMillis = longArrayOf(1_000L, 2_000L, 4_000L, 10_000L)

    override fun connect() {
        // A loop that is still running, including one sleeping between attempts, makes this a
        // no-op; after disconnect the job is null, so a new loop starts.
        if (connectionLoopJob?.isActive == true) return
        // Set before the loop starts, so ensureConnected() waits instead of reading OFFLINE.
        _connectionState.value = ConnectionState.CONNECTING
        connectionLoopJob = scope.launch { runConnectionLoop() }
    }

    /**
     * Starts the connection loop if needed and waits up to [requestTimeoutMillis]
     * for CONNECTED. Returns an error when the connection isn't established in
     * that window.
     */
    private suspend fun ensureConnected(): Throwable? {
        // When the loop already runs this only returns; the wait below then covers a reconnect in
        // progress.
        connect()
        // CONNECTING and RECONNECTING keep it waiting; OFFLINE ends the wait early because
        // disconnect has stopped the loop.
        withTimeoutOrNull(requestTimeoutMillis) {
            _connectionState.first { it == ConnectionState.CONNECTED || it == ConnectionState.OFFLINE }
        }
        // The state is read again rather than trusting the timeout result, so a timeout and an
        // early OFFLINE both fall to the error branch.
        return if (_connectionState.value == ConnectionState.CONNECTED) {
            null
        } else {
            // The Persian message embeds lastConnectError when the loop has recorded a failure and
            // a fixed fallback text otherwise.
            IllegalStateException("اتصال برقرار نشد (${lastConnectError ?: "بدون پاسخ"})")
        }
    }

    /** The loop's most recent connect failure — surfaced in command errors. */
    private var lastConnectError: String? = null

    override fun disconnect() {
        // The loop is cancelled before the socket is closed, so the close cannot trigger a
        // reconnect attempt.
        connectionLoopJob?.cancel()
        connectionLoopJob = null
        pingJob?.cancel()
        val connection = currentConnection
        // close suspends, so it runs on the client scope; the connection is captured first because
        // currentConnection is cleared right after.
        scope.launch { connection?.close() }
        currentConnection = null
        // Setting OFFLINE also releases any ensureConnected that is waiting.
        _connectionState.value = ConnectionState.OFFLINE
    }

    private suspend fun runConnectionLoop() {
        // Local to one loop run but also written by each connection's stability timer through the
        // closure.
        var backoffIndex = 0
        var firstAttempt = true
        while (true) {
            // Only the first attempt of a loop reports CONNECTING; every retry, including one
            // after a drop, reports RECONNECTING.
            _connectionState.value = if (firstAttempt) ConnectionState.CONNECTING else ConnectionState.RECONNECTING
            firstAttempt = false
            val connection = try {
                transport.connect(wsUrl)
            } catch (e: Throwable) {
                // Only thrown failures are recorded here, as class name plus message, for
                // ensureConnected's error text.
                lastConnectError = "${e::class.simpleName}: ${e.message}"
                null
            }
            if (connection == null) {
                // For example, four failed attempts in a row wait 1 s, 2 s, 4 s and then 10 s
                // before each retry, and every later failure waits 10 s.
                sleep(nextBackoff(backoffIndex))
                backoffIndex++
                continue
            }
            // Published before auth and replay so sendCurrent can use it, though CONNECTED is
            // announced only after replay.
            currentConnection = connection
            missedPongs = 0
            // Without a stored access token no auth frame is sent, and the socket is used anyway.
            sendAuth(connection)
            // backoff resets only after a STABLE connection (defeats flapping)
            val stickyJob = scope.launch {
                // A socket that drops before this elapses cancels the job, so backoffIndex keeps
                // climbing; sockets dying after 2 s each wait 1 s, 2 s, 4 s, then 10 s.
                sleep(stableConnectionMillis)
                backoffIndex = 0
            }
            // Replaced for each connection and cancelled in teardown, so only one heartbeat runs
            // at a time.
            pingJob = scope.launch { runPingLoop(connection) }
            // Replay dropped state before announcing CONNECTED so commands issued
            // right after reconnect land in a re-armed session.
            replayOnReconnect(connection)
            _connectionState.value = ConnectionState.CONNECTED
            try {
                // collect ends either when incoming completes or when it throws; both paths reach
                // the same teardown below.
                connection.incoming.collect { frame -> onFrame(connection, frame) }
            } catch (_: Throwable) {
                // socket dropped; fall through to reconnect
            }
            // Torn down — quiesce the heartbeat and reconnect with backoff.
            stickyJob.cancel()
            pingJob?.cancel()
            currentConnection = null
            // Closing an already-closed socket may throw, so failures are ignored here.
            runCatching { connection.close() }
            // After a stable connection backoffIndex is 0, so the first retry waits 1 s.
            sleep(nextBackoff(backoffIndex))
            backoffIndex++
        }
    }

    /**
     * Clamps the index so any count of failures past the table reuses its last entry.
     */
    private fun nextBackoff(index: Int): Long =
        backoffStepsMillis[minOf(index, backoffStepsMillis.lastIndex)]

    private suspend fun runPingLoop(connection: RealtimeSocketConnection) {
        while (true) {
            sleep(pingIntervalMillis)
            // Checked before sending, so two pings must go unanswered before the close happens on
            // the third tick.
            if (missedPongs >= 2) {
                // dead transport — close it so the loop reconnects
                runCatching { connection.close() }
                return
            }
            missedPongs++
            sendEnvelope(connection, type = "ping")
        }
    }

    private suspend fun sendAuth(connection: RealtimeSocketConnection) {
        // Without a stored access token this returns without sending anything.
        val token = tokenStorage.getAccessToken() ?: return
        val payload = apiJson.encodeToJsonElement(AuthPayload.serializer(), AuthPayload(token))
        sendEnvelope(connection, type = "auth", payload = payload)
    }

    /** Re-arm subscriptions/joins dropped on the dead socket. */
    private suspend fun replayOnReconnect(connection: RealtimeSocketConnection) {
        // The lock keeps subscribeToRoomsList and its unsubscribe from changing the counts while
        // the keys are iterated.
        subscriptionMutex.withLock {
            for (gameId in subscribedGameIdRefCount.keys) {
                val payload = apiJson.encodeToJsonElement(SubscribePayload.serializer(), SubscribePayload(gameId))
                sendEnvelope(connection, type = "room.subscribe", payload = payload)
            }
        }
        // Sent with a new random messageId and no pending command; the resulting room.state still
        // reaches roomStateUpdates and updates joinedRoomId.
        lastJoinPayload?.let { payload ->
            val encoded = apiJson.encodeToJsonElement(JoinPayload.serializer(), payload)
            sendEnvelope(connection, type = "room.join", payload = encoded)
        }
    }

    private suspend fun onFrame(connection: RealtimeSocketConnection, raw: String) {
        // Frames that fail to decode as a SocketEnvelope are dropped without effect.
        val envelope = runCatching { apiJson.decodeFromString(SocketEnvelope.serializer(), raw) }.getOrNull() ?: return
        when (envelope.type) {
            "room.player_joined", "room.state" -> {
                // A payload that fails to decode emits nothing, but the envelope can still
                // complete a pending command below.
                val state = runCatching { apiJson.decodeFromJsonElement<RoomStateDto>(envelope.payload) }.getOrNull()
                if (state != null) {
                    // Any room state frame, not only a join reply, updates the remembered room id.
                    joinedRoomId = state.room.id
                    roomStateUpdates.tryEmit(envelope.roomId to state)
                }
                // A join is answered by the room.state that seats the player, whatever its
                // messageId; any other pending command completes only on its own messageId.
                // CompletableDeferred.complete does nothing once completed, so the first matching
                // frame wins.
                if (pendingCommandIsJoin) completePendingCommand(envelope) else completePendingCommandByMessageId(envelope)
            }
            "ack" -> completePendingCommandByMessageId(envelope)
            "ping" -> sendEnvelope(connection, type = "pong")
            "pong" -> missedPongs = 0
            "rooms.list.update" -> routeRoomsListUpdate(envelope)
            "chat.message" -> {
                // Chat messages are routed by the envelope's room id; undecodable payloads are
                // dropped.
                val message = runCatching { apiJson.decodeFromJsonElement<ChatMessageDto>(envelope.payload) }.getOrNull()
                if (message != null) chatEvents.tryEmit(envelope.roomId to message)
            }
            "room.started" -> {
                // room.started carries only the room id; it also resolves a pending start command.
                envelope.roomId?.let { roomStartedEvents.tryEmit(it) }
                // Completes whatever command is pending, regardless of messageId; startRoom treats
                // any non-error reply as success.
                completePendingCommand(envelope)
            }
            "game.snapshot" -> {
                val snapshot = runCatching { apiJson.decodeFromJsonElement<GameSnapshotPayload>(envelope.payload) }.getOrNull()
                if (snapshot != null) {
                    // The snapshot's state and seq are passed on unchanged for game subscribers of
                    // that room.
                    gameFrames.tryEmit(envelope.roomId to GameServerMessage.Snapshot(snapshot.state, snapshot.seq))
                }
            }
            "game.events" -> {
                val events = runCatching { apiJson.decodeFromJsonElement<GameEventsPayload>(envelope.payload) }.getOrNull()
                if (events != null) {
                    // The decoded event list is forwarded as one Events message.
                    gameFrames.tryEmit(envelope.roomId to GameServerMessage.Events(events.events))
                }
            }
            "error" -> {
                // A payload that does not decode gives null, which skips the refresh but still
                // lets the frame complete a pending command; for example, with pending id "a", an
                // error with inReplyTo "b" is ignored while one without inReplyTo completes it.
                val error = runCatching { apiJson.decodeFromJsonElement<ErrorPayload>(envelope.payload) }.getOrNull()
                // Mid-session FORBIDDEN: refresh tokens and re-authenticate on this socket.
                if (error?.code == "FORBIDDEN") scope.launch { handleAuthFailure(connection) }
                // An error that answers another request leaves the pending command waiting.
                if (envelope.inReplyTo == null || envelope.inReplyTo == pendingCommandMessageId) completePendingCommand(envelope)
            }
            else -> Unit // unknown type: ignore
        }
    }

    /**
     * Runs on the client scope so onFrame is not held up by the network refresh; without a refresh
     * token nothing happens.
     */
    private suspend fun handleAuthFailure(connection: RealtimeSocketConnection) {
        val refreshToken = tokenStorage.getRefreshToken() ?: return
        when (val result = refreshTokenUseCase.execute(refreshToken)) {
            is ApiResult.Success -> {
                // New tokens are saved before re-auth so sendAuth reads the fresh access token; a
                // failed refresh leaves the socket as it is.
                tokenStorage.saveTokens(result.data.accessToken, result.data.refreshToken)
                sendAuth(connection)
            }
            else -> Unit
        }
    }

    /**
     * Routed by the payload's gameId rather than the envelope's roomId, matching the key used by
     * subscribeToRoomsList.
     */
    private fun routeRoomsListUpdate(envelope: SocketEnvelope) {
        val payload = runCatching {
            apiJson.decodeFromJsonElement<RoomsListUpdatePayload>(envelope.payload)
        }.getOrNull() ?: return
        roomsListUpdates.tryEmit(payload.gameId to payload.rooms)
    }

    private fun completePendingCommand(envelope: SocketEnvelope) {
        // No-op when no command is waiting.
        pendingCommandReply?.complete(envelope)
    }

    private fun completePendingCommandByMessageId(ackEnvelope: SocketEnvelope) {
        // Only a frame whose messageId equals the pending one completes the command.
        if (ackEnvelope.messageId == pendingCommandMessageId) {
            pendingCommandReply?.complete(ackEnvelope)
        }
    }

    /**
     * Each call gets a fresh random messageId unless the caller passes one, as the command methods
     * do to correlate replies.
     */
    private suspend fun sendEnvelope(
        connection: RealtimeSocketConnection,
        type: String,
        roomId: String? = null,
        payload: JsonElement = JsonNull,
        messageId: String = randomMessageId(),
    ) {
        val envelope = SocketEnvelope(messageId = messageId, type = type, roomId = roomId, payload = payload)
        // Send failures are swallowed; a broken socket is detected by the incoming flow or the
        // heartbeat instead.
        runCatching {
            connection.send(apiJson.encodeToString(SocketEnvelope.serializer(), envelope))
        }
    }

    internal suspend fun sendCurrent(
        type: String,
        roomId: String? = null,
        payload: JsonElement = JsonNull,
        messageId: String = randomMessageId(),
    ) {
        // The frame is dropped when no socket is up; subscriptions and the last join are sent
        // again by replay once connected.
        val connection = currentConnection ?: return // dropped: replay rebuilds on reconnect
        sendEnvelope(connection, type, roomId, payload, messageId)
    }

    /**
     * For example, two collectors for game "g": the first raises the count 0 to 1 and sends
     * room.subscribe, the second raises it 1 to 2 and sends nothing.
     */
    override fun subscribeToRoomsList(gameId: String): Flow<List<RoomSummaryDto>> = callbackFlow {
        connect()
        subscriptionMutex.withLock {
            val count = subscribedGameIdRefCount[gameId] ?: 0
            subscribedGameIdRefCount[gameId] = count + 1
            if (count == 0) {
                val payload = apiJson.encodeToJsonElement(SubscribePayload.serializer(), SubscribePayload(gameId))
                // Sent only if a socket is up; the count is already stored, so replay sends the
                // subscribe after reconnecting when it isn't.
                sendCurrent(type = "room.subscribe", payload = payload)
            }
        }
        // Runs on the client scope rather than the producer scope, so it must be cancelled
        // explicitly in awaitClose.
        val collectJob = scope.launch {
            roomsListUpdates.filter { it.first == gameId }.collect { trySend(it.second) }
        }
        awaitClose {
            collectJob.cancel()
            // The awaitClose block cannot suspend, so the locked decrement is launched; for
            // example, count 2 becomes 1 with no frame, and count 1 removes the key and sends
            // room.unsubscribe.
            scope.launch {
                // The room.unsubscribe frame goes on the wire only when the last
                // lobby subscriber for the game leaves.
                subscriptionMutex.withLock {
                    val count = subscribedGameIdRefCount[gameId] ?: 0
                    val next = count - 1
                    if (next <= 0) {
                        subscribedGameIdRefCount.remove(gameId)
                        val payload = apiJson.encodeToJsonElement(SubscribePayload.serializer(), SubscribePayload(gameId))
                        sendCurrent(type = "room.unsubscribe", payload = payload)
                    } else {
                        subscribedGameIdRefCount[gameId] = next
                    }
                }
            }
        }
    }

    override fun roomState(roomId: String): Flow<RoomStateDto> = callbackFlow {
        connect()
        // Each collector receives only states whose envelope roomId equals this room id; nothing
        // is replayed from before collection began.
        val collectJob = scope.launch {
            roomStateUpdates.filter { it.first == roomId }.collect { trySend(it.second) }
        }
        awaitClose { collectJob.cancel() }
    }

    override fun roomStarted(roomId: String): Flow<Unit> = callbackFlow {
        connect()
        val collectJob = scope.launch {
            // Matches against the room id emitted by room.started frames and delivers Unit per
            // matching frame.
            roomStartedEvents.filter { it == roomId }.collect { trySend(Unit) }
        }
        awaitClose { collectJob.cancel() }
    }

    override fun chatMessages(roomId: String): Flow<ChatMessageDto> = callbackFlow {
        connect()
        val collectJob = scope.launch {
            chatEvents.filter { it.first == roomId }.collect { trySend(it.second) }
        }
        awaitClose { collectJob.cancel() }
    }

    override fun gameMessages(roomId: String): Flow<GameServerMessage> = callbackFlow {
        connect()
        val collectJob = scope.launch {
            gameFrames.filter { it.first == roomId }.collect { trySend(it.second) }
        }
        awaitClose { collectJob.cancel() }
    }

    override suspend fun sendGameCommand(roomId: String, command: Command) {
        // Throws the connection error to the caller instead of dropping the command silently.
        ensureConnected()?.let { throw it } // a dead socket must not be a permanent dead end
        val payload = apiJson.encodeToJsonElement(GameCommandPayload.serializer(), GameCommandPayload(command))
        // Fire-and-forget: no pending reply is registered and no reply is awaited.
        sendCurrent(type = "game.command", roomId = roomId, payload = payload)
    }

    override suspend fun sendChat(roomId: String, text: String, presetId: String?) {
        ensureConnected() // chat is ack-less: reconnect first if needed
        // presetId may be null and is passed through as given.
        val payload = apiJson.encodeToJsonElement(ChatSendPayload.serializer(), ChatSendPayload(text, presetId))
        sendCurrent(type = "chat.send", roomId = roomId, payload = payload)
    }

    /**
     * Holding commandMutex for the whole call guarantees the pending fields belong to this join
     * until they are cleared.
     */
    override suspend fun joinRoom(roomId: String?, code: String?): Result<RoomStateDto> = commandMutex.withLock {
        // The payload is built before connecting so the same value can be stored for replay after
        // success.
        val payload = JoinPayload(roomId = roomId, code = code)
        ensureConnected()?.let { return Result.failure(it) }
        val messageId = randomMessageId()
        // The pending fields are set before sending, so a reply arriving immediately still finds
        // its deferred.
        pendingCommandMessageId = messageId
        pendingCommandIsJoin = true
        val deferred = CompletableDeferred<SocketEnvelope>()
        pendingCommandReply = deferred
        val encoded = apiJson.encodeToJsonElement(JoinPayload.serializer(), payload)
        sendCurrent(type = "room.join", payload = encoded, messageId = messageId)
        // A timeout yields null; the pending fields are cleared in both cases so later frames
        // cannot complete a stale deferred.
        val reply = withTimeoutOrNull(requestTimeoutMillis) { deferred.await() }
        pendingCommandReply = null
        pendingCommandMessageId = null
        pendingCommandIsJoin = false
        when {
            reply == null -> Result.failure(RealtimeTimeoutException())
            // Error replies become a RoomCommandException with the server's code and message.
            reply.type == "error" -> Result.failure(decodeRoomCommandError(reply))
            reply.type == "room.state" || reply.type == "room.player_joined" -> {
                val state = runCatching {
                    apiJson.decodeFromJsonElement<RoomStateDto>(reply.payload)
                }.getOrNull()
                // A room.state that fails to decode is a failure and leaves the replay state
                // untouched.
                if (state != null) {
                    // remembered only AFTER server success → replayed on reconnect
                    lastJoinPayload = payload
                    joinedRoomId = state.room.id
                    Result.success(state)
                } else {
                    Result.failure(IllegalStateException("Malformed room.state reply"))
                }
            }
            else -> Result.failure(IllegalStateException("Unexpected reply type: ${reply.type}"))
        }
    }

    override suspend fun leaveRoom(roomId: String): Result<Unit> = commandMutex.withLock {
        // pendingCommandIsJoin stays false, so a room.state only answers this leave when it
        // carries the leave's messageId.
        ensureConnected()?.let { return Result.failure(it) }
        val messageId = randomMessageId()
        pendingCommandMessageId = messageId
        val deferred = CompletableDeferred<SocketEnvelope>()
        pendingCommandReply = deferred
        // The room id travels in the envelope, and the payload is JSON null.
        sendCurrent(type = "room.leave", roomId = roomId, messageId = messageId)
        val reply = withTimeoutOrNull(requestTimeoutMillis) { deferred.await() }
        pendingCommandReply = null
        pendingCommandMessageId = null
        when {
            reply == null -> Result.failure(RealtimeTimeoutException())
            // An error reply must NOT clear replay state — only the success path does.
            reply.type == "error" -> Result.failure(decodeRoomCommandError(reply))
            else -> {
                lastJoinPayload = null
                joinedRoomId = null
                Result.success(Unit)
            }
        }
    }

    override suspend fun startRoom(roomId: String): Result<Unit> = commandMutex.withLock {
        // A start can be answered by an ack with its messageId or by any room.started frame.
        ensureConnected()?.let { return Result.failure(it) }
        val messageId = randomMessageId()
        pendingCommandMessageId = messageId
        val deferred = CompletableDeferred<SocketEnvelope>()
        pendingCommandReply = deferred
        sendCurrent(type = "room.start", roomId = roomId, messageId = messageId)
        val reply = withTimeoutOrNull(requestTimeoutMillis) { deferred.await() }
        pendingCommandReply = null
        pendingCommandMessageId = null
        when {
            reply == null -> Result.failure(RealtimeTimeoutException())
            // room.started shares the pending slot with an ack, so any non-error reply counts
            // as success.
            reply.type == "error" -> Result.failure(decodeRoomCommandError(reply))
            else -> Result.success(Unit)
        }
    }

    /**
     * A payload that does not decode yields code "UNKNOWN" and the client message for that code.
     */
    private fun decodeRoomCommandError(envelope: SocketEnvelope): RoomCommandException {
        val error = runCatching {
            apiJson.decodeFromJsonElement<ErrorPayload>(envelope.payload)
        }.getOrNull()
        val code = error?.code ?: "UNKNOWN"
        return RoomCommandException(
            code = code,
            // fall back to the client's Persian message for the code
            message = error?.messageFa ?: RoomErrorCodes.messageFa(code),
            roomId = error?.roomId,
        )
    }

    /**
     * 16 random bytes become 32 lowercase hex characters; masking with 0xFF makes negative bytes
     * positive, so byte -1 gives "ff" and byte 10 gives "0a".
     */
    private fun randomMessageId(): String =
        Random.nextBytes(16).joinToString("") { it.toInt().and(0xFF).toString(16).padStart(2, '0') }
}
