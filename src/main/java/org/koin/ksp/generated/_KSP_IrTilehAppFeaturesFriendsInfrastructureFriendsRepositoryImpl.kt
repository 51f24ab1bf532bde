/*
 * Marker recording FriendsRepositoryImpl in the app module, built from an HttpClient and bound to
 * FriendsRepository, the type all three friends use cases request.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["client:io.ktor.client.HttpClient"],
    binds = ["ir.braranix.app.features.friends.domain.FriendsRepository"]
)
public class _KSP_IrTilehAppFeaturesFriendsInfrastructureFriendsRepositoryImpl
