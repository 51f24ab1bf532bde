/*
 * Marker recording LogoutUseCase as an app-module definition whose one dependency, repository,
 * must resolve to AuthRepository, which AuthRepositoryImpl binds.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.application.usecase.LogoutUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.auth.domain.repository.AuthRepository"]
)
public class _KSP_IrTilehAppFeaturesAuthApplicationUsecaseLogoutUseCase
