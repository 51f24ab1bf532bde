/*
 * Marker recording RefreshTokenUseCase in the app module with an AuthRepository dependency; both
 * RealtimeClientImpl and SessionManager list it as a dependency.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.auth.domain.repository.AuthRepository"]
)
public class _KSP_IrTilehAppFeaturesAuthApplicationUsecaseRefreshTokenUseCase
