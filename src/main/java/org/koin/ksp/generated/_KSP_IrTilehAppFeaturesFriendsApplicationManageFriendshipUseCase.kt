/*
 * Marker recording ManageFriendshipUseCase in the app module with a single FriendsRepository
 * dependency under the parameter name repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.friends.application.ManageFriendshipUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.friends.domain.FriendsRepository"]
)
public class _KSP_IrTilehAppFeaturesFriendsApplicationManageFriendshipUseCase
