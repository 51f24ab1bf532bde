/*
 * Pairs a field value with an optional error message; no error means valid.
 */
package ir.braranix.app.shared.validation

data class TextFieldState<T>(
    val value: T,
    val error: String? = null
) {
    val isValid: Boolean
        get() = error == null
}
