/*
 * Records Koin metadata for MarkConversationReadUseCase: the module tag it belongs to and its
 * single ChatRepository dependency.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Dependency entries read as parameterName:type, so here the parameter repository resolves to
 * ChatRepository.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseMarkConversationReadUseCase
