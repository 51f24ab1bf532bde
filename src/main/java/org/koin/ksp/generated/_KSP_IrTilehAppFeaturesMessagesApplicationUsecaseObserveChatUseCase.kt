/*
 * Records Koin metadata for ObserveChatUseCase, which takes one ChatRepository under the parameter
 * name repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
/**
 * This type has no members, and the annotation above carries all of its data.
 */
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseObserveChatUseCase
