/*
 * Records Koin metadata for ObserveChatEventsUseCase, with the same module tag and ChatEventSource
 * dependency as NotifyTypingUseCase.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "source:ir.braranix.app.features.messages.domain.ChatEventSource",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseObserveChatEventsUseCase
