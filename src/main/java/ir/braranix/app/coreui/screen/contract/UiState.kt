package ir.braranix.app.coreui.screen.contract

/**
 * UI state of a screen, exposing [isLoading] and [error].
 */
interface UiState<EVENT : UiEvent> {
    /**
     * ScreenStateRenderer shows loading rather than the error whenever both are set.
     */
    val isLoading: Boolean
    val error: ErrorState<EVENT>?
}
