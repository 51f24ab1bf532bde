/*
 * Holds a screen's state in Voyager's StateScreenModel and exposes two streams of one-shot
 * outputs: screen-specific effects and shared CommonEffects, which a handler collects and applies.
 * Subclasses react to events in handleEvents and update state through setState.
 */
package ir.braranix.app.coreui.screen.base

import cafe.adriel.voyager.core.model.StateScreenModel
import ir.braranix.app.coreui.screen.contract.CommonEffect
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Base MVI ViewModel.
 *
 * - [setState] replaces the state with the reducer's result.
 * - [setEffect] emits one-shot effects typed to this screen.
 * - [setCommonEffect] emits framework-wide [CommonEffect]s.
 */
abstract class BaseViewModel<STATE : UiState<EVENT>, EVENT : UiEvent, EFFECT : UiEffect>(
    initialState: STATE,
) : StateScreenModel<STATE>(initialState) {

    var isStartScreen = true

    abstract fun handleEvents(event: EVENT)

    /**
     * With no replay and one extra buffer slot, tryEmit drops an effect when nobody is collecting.
     * It also drops one when a collector has not yet taken the previous effect.
     */
    private val _effect = MutableSharedFlow<EFFECT>(extraBufferCapacity = 1)
    val effect: SharedFlow<EFFECT> = _effect.asSharedFlow()

    private val _commonEffect = MutableSharedFlow<CommonEffect>(extraBufferCapacity = 1)
    val commonEffect: SharedFlow<CommonEffect> = _commonEffect.asSharedFlow()

    fun setEffect(builder: () -> EFFECT) {
        _effect.tryEmit(builder())
    }

    protected fun setCommonEffect(builder: () -> CommonEffect) {
        _commonEffect.tryEmit(builder())
    }

    fun setState(reducer: STATE.() -> STATE) {
        // The reducer runs on the current value, and reading and writing are separate steps rather
        // than one atomic update.
        mutableState.value = state.value.reducer()
    }
}
