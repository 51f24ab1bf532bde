/*
 * Reports a display-name check as either the accepted name or one failure reason.
 */
package ir.braranix.app.shared.validation

sealed interface DisplayNameValidationResult {
    data class Valid(val value: String) : DisplayNameValidationResult
    data class Invalid(val reason: DisplayNameError) : DisplayNameValidationResult
}
