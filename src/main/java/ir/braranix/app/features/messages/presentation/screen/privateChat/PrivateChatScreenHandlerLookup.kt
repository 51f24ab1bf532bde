/*
 * Resolves a PrivateChatScreenHandler from Koin again on every call. A receiver that is a
 * KoinScopeComponent resolves from its own scope, and any other receiver resolves from the root
 * scope of its Koin instance. The qualifier and the parameters lambda are passed through as given.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PrivateChatScreenHandlerLookup(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PrivateChatScreenHandler {
    override fun invoke(): PrivateChatScreenHandler =
        when (receiver) {
            is KoinScopeComponent -> receiver.scope.get(qualifier = qualifier, parameters = parameters)
            else -> receiver.getKoin().scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
        }
}
