/*
 * Marker recording SessionManager in the app module with five dependencies spanning token storage,
 * auth use cases, chat storage and push unregistration.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * tokenStorage is declared under the platform module tag rather than the app module, so resolving
 * this definition relies on more than one module.
 */
@MetaDefinition(
    value = "ir.braranix.app.features.auth.data.SessionManager",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["tokenStorage:ir.braranix.app.features.auth.data.TokenStorage", "refreshTokenUseCase:ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase", "logoutUseCase:ir.braranix.app.features.auth.application.usecase.LogoutUseCase", "chatLocalStore:ir.braranix.app.features.messages.domain.local.ChatLocalStore", "unregisterPushTokenUseCase:ir.braranix.app.features.push.application.UnregisterPushTokenUseCase"]
)
public class _KSP_IrTilehAppFeaturesAuthDataSessionManager
