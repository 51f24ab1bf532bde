package ir.braranix.app.coreui.screen.contract

/**
 * Marker interface for UI effects.
 *
 * Examples:
 * - [CommonEffect.Navigation.Push]
 * - [CommonEffect.ShowToast]
 */
interface UiEffect
