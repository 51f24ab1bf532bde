/*
 * Builds Koin parameters lazily from a Compose State, so each invocation reads the latest
 * definition.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

private class PhoneEntryScreenParametersProvider(
    private val currentParameters: State<(ParametersDefinition)?>,
) : () -> ParametersHolder {
    /**
     * A null definition yields an empty holder rather than null.
     */
    override operator fun invoke(): ParametersHolder =
        currentParameters.value?.invoke() ?: emptyParametersHolder()
}
