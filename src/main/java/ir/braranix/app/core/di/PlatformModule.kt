/*
 * Registers Koin singletons for token storage, the local chat store and the HTTP client, each
 * built by its platform factory function.
 */
package ir.braranix.app.core.di

import io.ktor.client.HttpClient
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.auth.data.createTokenStorage
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.infrastructure.local.createChatLocalStore
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/**
 * Bindings for platform-provided infrastructure.
 */
@Module
class PlatformModule {
    @Single
    fun tokenStorage(): TokenStorage = createTokenStorage()

    @Single
    fun chatLocalStore(): ChatLocalStore = createChatLocalStore()

    /**
     * Koin injects the tokenStorage singleton here, so the API client uses the same storage
     * instance as the rest of the app.
     */
    @Single
    fun apiClient(tokenStorage: TokenStorage): HttpClient = createApiClient(tokenStorage)
}
