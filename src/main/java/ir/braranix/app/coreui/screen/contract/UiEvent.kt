package ir.braranix.app.coreui.screen.contract

/**
 * Marker interface for UI events.
 */
interface UiEvent
