package ir.braranix.app.core.network

import cafe.adriel.voyager.core.model.screenModelScope
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Centralized launcher for API calls that handles the common boilerplate:
 * execute call, pattern-match on [ApiResult], and route to callbacks.
 *
 * @param prepareState Optional: update UI state BEFORE the API call starts (e.g., set loading indicator).
 * @param finishState Optional: update UI state AFTER the API call completes, also on failure (e.g., clear loading indicator).
 * @param call Suspend function that performs the API request and returns [ApiResult].
 * @param onSuccess Callback invoked only on [ApiResult.Success] with the unwrapped data.
 * @param onError Callback invoked on [ApiResult.ServerError]. Receives error code and message.
 * @param onNetworkError Callback invoked on [ApiResult.NetworkError]. Receives the cause.
 * @param onResult If provided, receives the raw result instead of the other callbacks.
 * @return The [Job] of the launched coroutine.
 */
fun <STATE : UiState<EVENT>, EVENT : UiEvent, EFFECT : UiEffect, T : Any> BaseViewModel<STATE, EVENT, EFFECT>
    .launchApiCall(
    prepareState: ((STATE.() -> STATE))? = null,
    finishState: ((STATE.() -> STATE))? = null,
    call: suspend () -> ApiResult<T>,
    onSuccess: suspend (T) -> Unit = {},
    onError: suspend (code: String, message: String) -> Unit = { _, _ -> },
    onNetworkError: suspend (throwable: Throwable) -> Unit = {},
    onResult: (suspend (ApiResult<T>) -> Unit)? = null,
): Job {
    val rs = prepareState
    if (rs != null) {
        // Applied synchronously before launching, so the prepared state is set even if the
        // coroutine never runs.
        setState(rs)
    }

    // Tied to screenModelScope, so the request is cancelled when the screen model is disposed.
    return screenModelScope.launch {
        try {
            val result = call()
            // With onResult set, onSuccess, onError and onNetworkError are never called.
            if (onResult != null) {
                onResult(result)
            } else {
                // Exceptions thrown by call() are not mapped to a callback here; they propagate
                // after finishState runs.
                when (result) {
                    is ApiResult.Success -> onSuccess(result.data)
                    is ApiResult.ServerError -> onError(result.code, result.message)
                    is ApiResult.NetworkError -> onNetworkError(result.cause)
                }
            }
        } finally {
            // Runs after success, error, a thrown exception or cancellation alike.
            finishState?.let { setState(it) }
        }
    }
}
