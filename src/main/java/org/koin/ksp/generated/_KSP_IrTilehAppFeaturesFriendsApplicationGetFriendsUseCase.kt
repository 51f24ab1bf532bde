/*
 * Marker recording GetFriendsUseCase in the app module, depending on FriendsRepository, which
 * FriendsRepositoryImpl supplies through its binds entry.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.friends.application.GetFriendsUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.friends.domain.FriendsRepository"]
)
public class _KSP_IrTilehAppFeaturesFriendsApplicationGetFriendsUseCase
