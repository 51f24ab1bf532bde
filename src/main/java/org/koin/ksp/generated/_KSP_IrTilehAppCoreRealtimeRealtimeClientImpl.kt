/*
 * Empty marker class whose annotation records RealtimeClientImpl as a Koin definition in the app
 * module, exposed under the RealtimeClient type.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.core.realtime.RealtimeClientImpl",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["httpClient:io.ktor.client.HttpClient", "tokenStorage:ir.braranix.app.features.auth.data.TokenStorage", "refreshTokenUseCase:ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase"],
    binds = ["ir.braranix.app.core.realtime.RealtimeClient"]
)
public class _KSP_IrTilehAppCoreRealtimeRealtimeClientImpl
