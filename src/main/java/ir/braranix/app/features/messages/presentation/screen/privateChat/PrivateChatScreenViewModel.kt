/*
 * Holds the state of a one-to-one chat screen on top of BaseViewModel. init calls bootstrap, which
 * binds the signed-in user and resolves the conversation id. It then launches parallel jobs for
 * the cache, the server sync, live events, presence and friendship. The message list only ever
 * comes from the cache flow in observeCache; syncLatest and loadOlder just fetch into the cache
 * and report errors. UI events arrive in handleEvents, which skips actions that need a
 * conversation while conversationId is still null.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase
import ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase
import ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase
import ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase
import ir.braranix.app.features.messages.application.usecase.SendMessageUseCase
import ir.braranix.app.features.messages.application.usecase.StartConversationUseCase
import ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase
import ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase
import ir.braranix.app.features.messages.domain.local.StoredMessage
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.features.subscription.application.SubscriptionManager
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam

/** Minimum gap between outgoing typing notifications. */
private const val TYPING_THROTTLE_MS = 3_000L

/** How long the peer's typing indicator stays visible without a refresh. */
private const val TYPING_VISIBLE_MS = 5_000L

/** Presence refresh cadence while the thread is open. */
private const val PRESENCE_POLL_MS = 30_000L

/**
 * The private chat: the cached history first, then the server's latest page, live socket events,
 * typing, read marks, presence, and the peer's safety and friendship actions. The conversation is
 * the one in [args], or the one started with its peer.
 */
@Factory
class PrivateChatScreenViewModel(
    private val bindChatOwnerUseCase: BindChatOwnerUseCase,
    private val startConversationUseCase: StartConversationUseCase,
    private val observeChatUseCase: ObserveChatUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    internal val markReadUseCase: MarkConversationReadUseCase,
    internal val applyIncomingMessageUseCase: ApplyIncomingMessageUseCase,
    private val observeChatEventsUseCase: ObserveChatEventsUseCase,
    private val notifyTypingUseCase: NotifyTypingUseCase,
    private val getPresenceUseCase: GetPresenceUseCase,
    internal val blockUserUseCase: BlockUserUseCase,
    private val reportUserUseCase: ReportUserUseCase,
    internal val updatePeerBlockedUseCase: UpdatePeerBlockedUseCase,
    private val getFriendshipStatusUseCase: GetFriendshipStatusUseCase,
    internal val manageFriendshipUseCase: ManageFriendshipUseCase,
    private val subscriptionManager: SubscriptionManager,
    @param:InjectedParam private val args: PrivateChatArgs,
) : BaseViewModel<PrivateChatContract.State, PrivateChatContract.Event, PrivateChatContract.Effect>(
    PrivateChatContract.State(peerName = args.peerName, peerAvatarId = args.peerAvatarId, peerUserId = args.peerUserId)
) {
    /** The signed-in user, bound to the chat cache before anything is read. */
    internal var myId: String? = null
        /**
         * Only bootstrap writes this, and it does so before the cache observer starts, so
         * observeCache can tell which messages are mine.
         */
        private set

    /** The open conversation; null until it is known or started. */
    private var conversationId: String? = args.conversationId

    /**
     * This is read from state, so it holds the peer id that startConversation filled in when the
     * screen opened without one.
     */
    internal val peerUserId: String? get() = state.value.peerUserId

    /**
     * Starting at 0 lets the first non-blank draft after opening send a typing notice at once.
     */
    private var lastTypingSentAt = 0L
    /**
     * Holds the timer that hides the peer's typing line. Keeping it lets a new typing event or
     * stopTyping cancel it.
     */
    private var typingJob: Job? = null

    init {
        bootstrap()
    }

    override fun handleEvents(event: PrivateChatContract.Event) {
        // The id is read once so every branch sees the same value. While it is null, typing
        // notices, sending, retrying and loading older messages are skipped.
        val id = conversationId
        when (event) {
            is PrivateChatContract.Event.DraftChanged -> {
                setState { copy(draft = event.value) }
                val now = Clock.System.now().toEpochMilliseconds()
                // Example: a notice goes out at 10000 ms, then keystrokes come at 11200 and 13100.
                // Only 13100 sends a notice, because 13100 - 10000 >= 3000. A blank draft never
                // sends one.
                if (id != null && event.value.isNotBlank() && now - lastTypingSentAt >= TYPING_THROTTLE_MS) {
                    lastTypingSentAt = now
                    notifyTypingUseCase.execute(id)
                }
            }
            PrivateChatContract.Event.SendClicked -> send()
            is PrivateChatContract.Event.RetryClicked -> if (id != null) {
                // retry returns an error message or null; only a non-null message becomes a toast.
                screenModelScope.launch { sendMessageUseCase.retry(id, event.clientId)?.let(::toast) }
            }
            PrivateChatContract.Event.LoadOlder -> if (id != null) loadOlder(id)
            PrivateChatContract.Event.MessageCopied -> toast("کپی شد")
            PrivateChatContract.Event.BlockClicked -> setBlocked(true)
            PrivateChatContract.Event.UnblockClicked -> setBlocked(false)
            is PrivateChatContract.Event.ReportSubmitted -> report(event)
            // Without a conversation the whole bootstrap runs again, including starting the
            // conversation. With one, only the server sync is repeated, and the jobs bootstrap
            // already launched are left in place.
            PrivateChatContract.Event.Retry -> if (id == null) bootstrap() else screenModelScope.launch {
                setState { copy(isLoading = true, loadErrorMessage = null) }
                syncLatest(id)
            }
            PrivateChatContract.Event.FriendActionClicked -> {
                // This needs both the peer and a loaded friendship status. Until refreshFriendship
                // succeeds, the click does nothing.
                val peer = peerUserId ?: return
                val current = state.value.friendship ?: return
                screenModelScope.launch { runFriendAction(current, peer) }
            }
        }
    }

    /**
     * Binds the cache to the signed-in user, finds or starts the conversation, then runs the
     * cache, the server sync, the live events, presence and friendship side by side.
     */
    private fun bootstrap() {
        screenModelScope.launch {
            setState { copy(isLoading = true, loadErrorMessage = null) }
            // This must finish before any job below starts, so that observeCache can tell my
            // messages from the peer's.
            myId = bindChatOwnerUseCase.execute()
            // An id that is already known skips the server. Otherwise startConversation runs; if
            // it fails, bootstrap ends here with the error already in state.
            val pk = conversationId ?: startConversation() ?: return@launch
            conversationId = pk
            launch { bootstrapObserveCache(pk) }
            // Marking the conversation read runs after the sync returns, whether the sync failed
            // or not.
            launch {
                bootstrapSyncLatest(pk)
                markReadUseCase.execute(pk)
            }
            launch { bootstrapObserveLive(pk) }
            launch { bootstrapPollPresence(pk) }
            // refreshFriendship reads peerUserId from state. When the screen opened with only a
            // tag, startConversation has filled that in by this point.
            launch { bootstrapRefreshFriendship() }
        }
    }

    /**
     * On success, the server's id, name and avatar for the peer replace the ones passed in args.
     */
    private suspend fun startConversation(): String? =
        when (val r = startConversationUseCase.execute(args.peerTag, args.peerUserId)) {
            is ApiResult.Success -> {
                val peer = r.data.peer
                setState { copy(peerUserId = peer.userId, peerName = peer.displayName, peerAvatarId = peer.avatarId) }
                r.data.id
            }
            else -> {
                setState { copy(isLoading = false, loadErrorMessage = r.failureMessage()) }
                null
            }
        }

    /**
     * This does not return while the flow keeps emitting. Each emission rebuilds the whole message
     * list from the cache.
     */
    internal suspend fun observeCache(id: String) {
        observeChatUseCase.observe(id).collect { chat ->
            val me = myId
            val readAt = chat.peerReadAt
            setState {
                copy(
                    // Cached messages end the loading at once; an empty cache waits for the server.
                    isLoading = isLoading && chat.messages.isEmpty(),
                    messages = chat.messages.map { it.toUi(me, readAt) },
                    hasOlder = chat.hasOlder,
                    peerBlocked = chat.peerBlocked,
                )
            }
        }
    }

    /** Fetches the newest page into the cache; a failure shows only while nothing is cached. */
    internal suspend fun syncLatest(id: String) {
        // failureMessage gives null on success, so a good sync clears any earlier error.
        val error = observeChatUseCase.refreshLatest(id).failureMessage()
        // An error is kept only while the list is empty. For example, when offline with a cached
        // history, the messages show and no error is set.
        setState { copy(isLoading = false, loadErrorMessage = error?.takeIf { messages.isEmpty() }) }
    }

    internal suspend fun observeLive(id: String) {
        observeChatEventsUseCase.execute().collect(LiveEventCollector(this, id))
    }

    internal suspend fun pollPresence(id: String) {
        // This runs until the scope is cancelled: one refresh right away, then one every 30
        // seconds. A failed refresh leaves the last known presence in place.
        while (true) {
            refreshPresence(id)
            delay(PRESENCE_POLL_MS)
        }
    }

    internal suspend fun refreshPresence(id: String) {
        val r = getPresenceUseCase.execute(id)
        if (r is ApiResult.Success) setState { copy(peerOnline = r.data.online, peerLastSeenAt = r.data.lastSeenAt) }
    }

    internal suspend fun refreshFriendship() {
        val peer = peerUserId ?: return
        val r = getFriendshipStatusUseCase.execute(peer)
        if (r is ApiResult.Success) setState { copy(friendship = r.data) }
    }

    /** Shows the peer's typing line, hidden again when no new typing arrives in time. */
    internal fun showPeerTyping() {
        // Cancelling first restarts the 5 second window. Typing events at 0 s and 4 s keep the
        // line visible until 9 s.
        typingJob?.cancel()
        setState { copy(peerTyping = true) }
        typingJob = screenModelScope.launch {
            delay(TYPING_VISIBLE_MS)
            setState { copy(peerTyping = false) }
        }
    }

    /**
     * Hides the line at once and drops the pending timer, so it cannot fire later.
     */
    internal fun stopTyping() {
        typingJob?.cancel()
        setState { copy(peerTyping = false) }
    }

    internal fun toast(message: String) {
        setEffect { PrivateChatContract.Effect.Common(CommonEffect.ShowToast(message)) }
    }

    /** Sending is for subscribers: a locked user gets the premium prompt and keeps the draft. */
    private fun send() {
        val id = conversationId ?: return
        // The trimmed text is what gets sent, so "  hi " goes out as "hi". A draft of only
        // whitespace is dropped and stays in the field.
        val text = state.value.draft.trim()
        if (text.isEmpty()) return
        if (subscriptionManager.isLocked) {
            subscriptionManager.promptPremium("برای فرستادن پیام اشتراک لازم است.")
            return
        }
        // The draft is cleared before the send runs. If the send fails, the error shows as a toast
        // and the text is not put back.
        setState { copy(draft = "") }
        screenModelScope.launch { sendMessageUseCase.send(id, text)?.let(::toast) }
    }

    private fun loadOlder(id: String) {
        // This guards against two page loads at once and against loading past the oldest page. The
        // loaded messages reach the list through observeCache, not here.
        if (state.value.isLoadingOlder || !state.value.hasOlder) return
        setState { copy(isLoadingOlder = true) }
        screenModelScope.launch {
            val error = observeChatUseCase.loadOlder(id).failureMessage()
            setState { copy(isLoadingOlder = false) }
            if (error != null) toast(error)
        }
    }

    private fun setBlocked(blocked: Boolean) {
        // Both ids are needed, so blocking does nothing until the peer and the conversation are
        // known.
        val peer = peerUserId ?: return
        val id = conversationId ?: return
        screenModelScope.launch { applyBlockedState(blocked, peer, id) }
    }

    private fun report(event: PrivateChatContract.Event.ReportSubmitted) {
        val peer = peerUserId ?: return
        screenModelScope.launch {
            // conversationId may still be null here; the report goes out with whatever is known.
            val error = reportUserUseCase.execute(peer, event.reason, event.details, conversationId).failureMessage()
            toast(error ?: "گزارش ثبت شد. ممنون!")
        }
    }
}

/** A sent message of mine counts as read once the peer's read mark reaches its time. */
private fun StoredMessage.toUi(myId: String?, peerReadAt: Long?): ChatMessageUi {
    // A message is mine when its sender matches myId. Example: one sent at 1000 with peerReadAt
    // 1500 shows as read. A message with no serverId never does.
    val fromMe = senderId == myId
    return ChatMessageUi(
        key = "$senderId:$clientId",
        serverId = serverId,
        clientId = clientId,
        text = text,
        sentAt = sentAt,
        fromMe = fromMe,
        status = status,
        read = fromMe && serverId != null && peerReadAt != null && sentAt <= peerReadAt,
    )
}
