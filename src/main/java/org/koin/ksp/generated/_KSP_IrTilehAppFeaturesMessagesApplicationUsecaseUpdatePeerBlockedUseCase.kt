/*
 * Records Koin metadata for UpdatePeerBlockedUseCase, which depends on ChatRepository as
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * With no binds entry, no interface beyond the class itself is recorded for this definition.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseUpdatePeerBlockedUseCase
