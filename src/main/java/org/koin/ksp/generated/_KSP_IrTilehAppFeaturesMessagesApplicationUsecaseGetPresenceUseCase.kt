/*
 * Marker recording GetPresenceUseCase in the app module, depending only on ChatRepository under
 * the parameter name repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.messages.domain.repository.ChatRepository"]
)
public class _KSP_IrTilehAppFeaturesMessagesApplicationUsecaseGetPresenceUseCase
