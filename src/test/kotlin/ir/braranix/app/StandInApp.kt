package ir.braranix.app

import cafe.adriel.voyager.core.model.ScreenModelStore
import io.ktor.client.HttpClient
import io.ktor.http.Url
import io.ktor.server.engine.connector
import io.ktor.server.testing.ApplicationTestBuilder
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.core.network.MemoryTokenStorage
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.createApiClient
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.infrastructure.local.InMemoryChatLocalStore
import ir.braranix.stubs.server.standIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.ksp.generated.module

/**
 * The program's own Koin module, talking to the server stand-in served in-process at the address
 * the program is set to; only the tokens and the chat cache are kept in memory.
 */
fun ApplicationTestBuilder.standInKoin(tokens: TokenStorage = MemoryTokenStorage()): KoinApplication {
    dropStandaloneScreenModelScope()
    val base = Url(apiV1BaseUrl)
    engine { connector { host = base.host; port = base.port } }
    application { standIn() }
    val engine = client.engine
    return koinApplication {
        allowOverride(true)
        modules(
            AppModule().module,
            module {
                single<TokenStorage> { tokens }
                single<ChatLocalStore> { InMemoryChatLocalStore() }
                single<HttpClient> { createApiClient(get(), engine) }
            },
        )
    }
}

/**
 * View models made outside a screen share one coroutine scope in Voyager's store, made on the Main
 * dispatcher of the moment; dropping it before and after a test gives each test its own.
 */
fun dropStandaloneScreenModelScope() = ScreenModelStore.onDisposeNavigator("standalone")

/** The next effect [action] makes the view model emit. */
suspend fun <E : UiEffect> BaseViewModel<*, *, E>.effectOf(action: () -> Unit): E = coroutineScope {
    val next = async(start = CoroutineStart.UNDISPATCHED) { effect.first() }
    action()
    withTimeout(10_000) { next.await() }
}
