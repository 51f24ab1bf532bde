/*
 * Resolves a SettingsScreenHandler from Koin each time it is invoked, using the stored qualifier
 * and optional parameter factory, so nothing is looked up when it is constructed.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsScreenHandlerLookup(
    receiver: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?
) : Function0<SettingsScreenHandler> {
    private val receiver: KoinComponent = receiver
    private val qualifier: Qualifier? = qualifier
    private val parameters: (() -> ParametersHolder)? = parameters
    /**
     * A null qualifier selects the unqualified definition, and a null parameters factory resolves
     * without injected parameters.
     */
    override fun invoke(): SettingsScreenHandler {
        // Scoped components resolve from their own scope, others from the root scope.
        return if (receiver is KoinScopeComponent) {
            receiver.scope.get(SettingsScreenHandler::class, qualifier, parameters)
        } else {
            receiver.getKoin().scopeRegistry.rootScope.get(SettingsScreenHandler::class, qualifier, parameters)
        }
    }
}
