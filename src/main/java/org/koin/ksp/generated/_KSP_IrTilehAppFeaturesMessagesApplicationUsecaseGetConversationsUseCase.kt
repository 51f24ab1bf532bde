/*
 * Marker recording GetConversationsUseCase in the app module with ChatRepository as its sole
 * dependency, the same type the other messages use cases need.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.messages.domain.repository.ChatRepository"]
)
public class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseGetConversationsUseCase
