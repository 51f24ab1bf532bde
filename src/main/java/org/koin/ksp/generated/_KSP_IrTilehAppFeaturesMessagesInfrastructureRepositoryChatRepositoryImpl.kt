/*
 * Records Koin metadata for ChatRepositoryImpl, which combines a remote MessagesRepository with a
 * ChatLocalStore and is bound as ChatRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Because of the binds entry, the chat use cases above that ask for ChatRepository can be
 * satisfied by this implementation.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "remote:ir.braranix.app.features.messages.domain.repository.MessagesRepository",
    "store:ir.braranix.app.features.messages.domain.local.ChatLocalStore",
  ],
  binds = [
    "ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesInfrastructureRepositoryChatRepositoryImpl
