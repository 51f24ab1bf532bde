/*
 * Lists the reasons a display name can fail validation.
 */
package ir.braranix.app.shared.validation

enum class DisplayNameError {
    TOO_SHORT,
    TOO_LONG,
    INVALID_CHARACTERS,
    LATIN_LETTERS,
    DOUBLE_SPACES
}
