/*
 * Marker recording GetFriendshipStatusUseCase in the app module; like the other friends use cases
 * it needs only FriendsRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.friends.domain.FriendsRepository"]
)
public class _KSP_IrTilehAppFeaturesFriendsApplicationGetFriendshipStatusUseCase
