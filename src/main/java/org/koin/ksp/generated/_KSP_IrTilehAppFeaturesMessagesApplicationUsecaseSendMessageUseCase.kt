/*
 * Records Koin metadata for SendMessageUseCase and its one ChatRepository dependency, injected as
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * moduleTagId puts this definition under the same module tag as every other entry here.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.SendMessageUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseSendMessageUseCase
