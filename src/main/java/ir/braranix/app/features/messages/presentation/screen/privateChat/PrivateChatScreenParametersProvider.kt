/*
 * Builds Koin parameters from a Compose State that is read at call time, so the latest lambda is
 * used. If the state holds null, an empty parameters holder is returned.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.runtime.State
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

internal class PrivateChatScreenParametersProvider(
    private val currentParameters: State<(() -> ParametersHolder)?>
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = currentParameters.value?.invoke()
        ?: emptyParametersHolder()
}
