/*
 * Records Koin metadata for PrivateChatScreenViewModel, the widest entry here. It pulls use cases
 * from the messages, safety, friends and subscription packages and is bound as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Fifteen dependencies are listed. Each parameter name is the camelCased type name, except
 * markReadUseCase, which maps to MarkConversationReadUseCase.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenViewModel",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "bindChatOwnerUseCase:ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase",
    "startConversationUseCase:ir.braranix.app.features.messages.application.usecase.StartConversationUseCase",
    "observeChatUseCase:ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase",
    "sendMessageUseCase:ir.braranix.app.features.messages.application.usecase.SendMessageUseCase",
    "markReadUseCase:ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase",
    "applyIncomingMessageUseCase:ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase",
    "observeChatEventsUseCase:ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase",
    "notifyTypingUseCase:ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase",
    "getPresenceUseCase:ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase",
    "blockUserUseCase:ir.braranix.app.features.safety.application.BlockUserUseCase",
    "reportUserUseCase:ir.braranix.app.features.safety.application.ReportUserUseCase",
    "updatePeerBlockedUseCase:ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase",
    "getFriendshipStatusUseCase:ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase",
    "manageFriendshipUseCase:ir.braranix.app.features.friends.application.ManageFriendshipUseCase",
    "subscriptionManager:ir.braranix.app.features.subscription.application.SubscriptionManager",
  ],
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseViewModel",
  ],
)
/**
 * The messages use cases it names chain further: StartConversationUseCase, ObserveChatUseCase,
 * SendMessageUseCase, MarkConversationReadUseCase and UpdatePeerBlockedUseCase depend on
 * ChatRepository, while NotifyTypingUseCase and ObserveChatEventsUseCase depend on
 * ChatEventSource.
 */
class _KSP_IrTilehAppFeaturesMessagesPresentationScreenPrivateChatPrivateChatScreenViewModel
