/*
 * Keeps the messages list screen's state in step with a local conversation stream, a backend
 * refresh and realtime socket events, and turns UI events into state changes or navigation. At
 * construction it binds the chat owner, then launches three children in the screen scope: one
 * copies each emitted conversation list into state, one runs an initial refresh, and one reacts to
 * socket events. The list only changes through the observed stream; refresh and incoming events
 * only update it indirectly and toggle loading and error state.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase
import ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase
import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.messages.domain.ChatSocketEvent
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreen
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class MessagesListScreenViewModel (
    private val bindChatOwnerUseCase: BindChatOwnerUseCase,
    private val getConversationsUseCase: GetConversationsUseCase,
    private val applyIncomingMessageUseCase: ApplyIncomingMessageUseCase,
    private val observeChatEventsUseCase: ObserveChatEventsUseCase,
) : BaseViewModel<MessagesListContract.State, MessagesListContract.Event, MessagesListContract.Effect>(MessagesListContract.State()) {

    init {
        screenModelScope.launch {
            // Resolved before any child starts, so the socket handler can compare read events
            // against this id.
            val myId = bindChatOwnerUseCase.execute()
            // live cache stream
            launch {
                getConversationsUseCase.observe().collect { list ->
                    setState {
                        // isFirstLoad is cleared only by a non-empty list; an empty emission such
                        // as [] leaves it as it was, and refresh clears it on completion.
                        copy(
                            isFirstLoad = if (list.isNotEmpty()) false else isFirstLoad,
                            conversations = list,
                        )
                    }
                }
            }
            // backend sync in background
            launch { refresh() }
            // realtime
            launch {
                // Each branch is listed explicitly; typing and friend events are received but
                // ignored here.
                observeChatEventsUseCase.execute().collect { event ->
                    when (event) {
                        is ChatSocketEvent.MessageReceived -> {
                            val upserted = applyIncomingMessageUseCase.execute(event.message)
                            // A false result from the use case falls back to a full backend
                            // refresh.
                            if (!upserted) refresh()
                        }
                        is ChatSocketEvent.ConversationRead -> {
                            // Ignore read events sent by ourselves.
                            if (event.readerId != myId) {
                                applyIncomingMessageUseCase.peerRead(event.conversationId, event.readAt)
                            }
                        }
                        // Every Connected event triggers a refresh, including reconnects.
                        ChatSocketEvent.Connected -> refresh()
                        is ChatSocketEvent.PeerTyping,
                        is ChatSocketEvent.FriendRequestReceived,
                        is ChatSocketEvent.FriendAccepted -> Unit
                    }
                }
            }
        }
    }

    override fun handleEvents(event: MessagesListContract.Event) {
        when (event) {
            // refresh is a suspend function, so a user-triggered reload needs its own coroutine.
            MessagesListContract.Event.Refresh -> screenModelScope.launch { refresh() }

            is MessagesListContract.Event.QueryChanged -> setState { copy(query = event.value) }

            is MessagesListContract.Event.ConversationClicked -> setEffect {
                MessagesListContract.Effect.Common(
                    CommonEffect.Navigation.Push(
                        PrivateChatScreen(
                            conversationId = event.conversation.id,
                            peerUserId = event.conversation.peer.userId,
                            peerName = event.conversation.peer.displayName,
                            peerAvatarId = event.conversation.peer.avatarId,
                        )
                    )
                )
            }

        }
    }

    private suspend fun refresh() {
        setState { copy(isLoading = true) }
        // The three ApiResult cases map to an error text; Success yields null, which clears any
        // earlier message.
        val error = when (val r = getConversationsUseCase.refresh()) {
            is ApiResult.Success -> null
            is ApiResult.ServerError -> r.message
            is ApiResult.NetworkError -> "خطا در ارتباط با سرور"
        }
        // Runs for every outcome, so isLoading never stays true after a finished call.
        setState { copy(isLoading = false, isFirstLoad = false, loadErrorMessage = error) }
    }
}
