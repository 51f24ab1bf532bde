/*
 * Records Koin metadata for NotifyTypingUseCase, which needs one ChatEventSource injected under
 * the parameter name source.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "source:ir.braranix.app.features.messages.domain.ChatEventSource",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseNotifyTypingUseCase
