/*
 * Records Koin metadata for KtorChatEventSource, which needs a Ktor HttpClient, TokenStorage and
 * RefreshTokenUseCase and is bound as ChatEventSource.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The ChatEventSource binding is the type that NotifyTypingUseCase and ObserveChatEventsUseCase
 * both request as source.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "httpClient:io.ktor.client.HttpClient",
    "tokenStorage:ir.braranix.app.features.auth.data.TokenStorage",
    "refreshTokenUseCase:ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase",
  ],
  binds = [
    "ir.braranix.app.features.messages.domain.ChatEventSource",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesInfrastructureSocketKtorChatEventSource
