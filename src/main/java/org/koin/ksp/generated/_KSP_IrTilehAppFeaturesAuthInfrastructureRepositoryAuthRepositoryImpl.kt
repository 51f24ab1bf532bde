/*
 * Marker recording AuthRepositoryImpl as the app-module definition bound to AuthRepository, the
 * type every auth use case here asks for; it needs only an HttpClient.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["client:io.ktor.client.HttpClient"],
    binds = ["ir.braranix.app.features.auth.domain.repository.AuthRepository"]
)
public class _KSP_IrTilehAppFeaturesAuthInfrastructureRepositoryAuthRepositoryImpl
