/*
 * Resolves a PhoneEntryScreenHandler from Koin on each invocation, trying the receiver's own scope
 * first and falling back to the root scope.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class PhoneEntryScreenHandlerProvider(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (ParametersDefinition)?,
) : () -> Any? {
    override operator fun invoke(): PhoneEntryScreenHandler =
        if (receiver is KoinScopeComponent) {
            // A scoped receiver resolves from its own scope, so definitions bound to that scope
            // are found.
            receiver.scope.get(qualifier = qualifier, parameters = parameters)
        } else {
            // Any other component resolves from the root scope with the same qualifier and
            // parameters.
            receiver.getKoin().scopeRegistry.rootScope.get(
                qualifier = qualifier,
                parameters = parameters,
            )
        }
}
