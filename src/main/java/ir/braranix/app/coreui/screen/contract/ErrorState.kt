/*
 * Holds an error message and an optional event that the error view's retry passes to onRetry.
 */
package ir.braranix.app.coreui.screen.contract

data class ErrorState<EVENT : UiEvent>(
    val message: String,
    val retryEvent: EVENT? = null,
)
