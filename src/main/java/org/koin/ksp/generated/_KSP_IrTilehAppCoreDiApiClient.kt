/*
 * Marker class whose annotation restates the apiClient provider in PlatformModule: it needs
 * TokenStorage and is bound to HttpClient.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(value = "ir.braranix.app.core.di.apiClient", moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule", dependencies = ["tokenStorage:ir.braranix.app.features.auth.data.TokenStorage"], binds = ["io.ktor.client.HttpClient"])
public class _KSP_IrTilehAppCoreDiApiClient
