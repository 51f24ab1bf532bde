/*
 * Collects a flow of screen effects for as long as the caller stays in composition and passes each
 * effect to a suspending handler.
 */
@file:JvmName("ScreenEffectBinderKt")

package ir.braranix.app.coreui.screen.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

@Composable
fun <Effect> ScreenEffectBinder(effects: Flow<Effect>, onEffect: suspend (Effect) -> Unit) {
    // Keyed only on the flow, so a new onEffect lambda does not restart collection.
    LaunchedEffect(effects) {
        // collectLatest cancels a handler that is still running when the next effect arrives.
        effects.collectLatest(onEffect)
    }
}
