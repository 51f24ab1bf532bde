/*
 * Records Koin metadata for MessagesListScreenViewModel, listing the four use cases it takes by
 * name and its binding as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The names before each colon are the constructor parameters to fill. ObserveChatEventsUseCase in
 * turn needs the ChatEventSource that KtorChatEventSource is bound as.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "bindChatOwnerUseCase:ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase",
    "getConversationsUseCase:ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase",
    "applyIncomingMessageUseCase:ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase",
    "observeChatEventsUseCase:ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase",
  ],
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseViewModel",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesPresentationScreenMessagesListMessagesListScreenViewModel
