/*
 * Supplies Koin parameters lazily by reading a Compose State on every invocation, so the latest
 * parameter factory is used rather than whatever was present when this object was created.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import androidx.compose.runtime.State

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder

class ScreenModelParametersProvider(currentParametersDelegate: State<(() -> ParametersHolder)?>) :
    () -> ParametersHolder {
    private val currentParametersDelegate: State<(() -> ParametersHolder)?> = currentParametersDelegate
    override fun invoke(): ParametersHolder {
        val current: (() -> ParametersHolder)? = currentParametersDelegate.value
        if (current != null) {
            val holder: ParametersHolder? = current()
            if (holder != null) {
                return holder
            }
        }
        // Reached when the state holds no factory or the factory returns null.
        return emptyParametersHolder()
    }
}
