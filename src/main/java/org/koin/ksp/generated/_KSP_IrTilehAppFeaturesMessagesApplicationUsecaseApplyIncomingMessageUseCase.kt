/*
 * Marker recording ApplyIncomingMessageUseCase in the app module; its one dependency, repository,
 * must resolve to ChatRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.messages.domain.repository.ChatRepository"]
)
public class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseApplyIncomingMessageUseCase
