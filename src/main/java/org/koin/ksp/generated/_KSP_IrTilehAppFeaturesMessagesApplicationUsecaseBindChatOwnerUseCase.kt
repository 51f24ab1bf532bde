/*
 * Marker recording BindChatOwnerUseCase in the app module, the only messages use case here with
 * two dependencies: GetMeUseCase and ChatRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase", "repository:ir.braranix.app.features.messages.domain.repository.ChatRepository"]
)
public class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseBindChatOwnerUseCase
