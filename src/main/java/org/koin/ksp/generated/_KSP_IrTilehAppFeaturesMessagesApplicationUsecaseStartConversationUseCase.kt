/*
 * Records Koin metadata for StartConversationUseCase, whose one constructor dependency is
 * ChatRepository, named repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * There is no binds list, so no extra bound type is recorded beyond the class itself.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.StartConversationUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseStartConversationUseCase
