/*
 * Validates a display name against length, spacing and character rules, returning the first failed
 * rule.
 */
package ir.braranix.app.shared.validation

object DisplayNameValidator {

    private const val MIN_LENGTH = 3
    private const val MAX_LENGTH = 20

    /**
     * The checks run in a fixed order and stop at the first failure. For example, "ab" gives
     * TOO_SHORT, not LATIN_LETTERS. Length is measured after trimming, and Valid carries the
     * trimmed text.
     */
    fun validate(raw: String): DisplayNameValidationResult {
        val trimmed = raw.trim()

        if (trimmed.length < MIN_LENGTH) {
            return DisplayNameValidationResult.Invalid(DisplayNameError.TOO_SHORT)
        }
        if (trimmed.length > MAX_LENGTH) {
            return DisplayNameValidationResult.Invalid(DisplayNameError.TOO_LONG)
        }
        if (trimmed.contains("  ")) {
            return DisplayNameValidationResult.Invalid(DisplayNameError.DOUBLE_SPACES)
        }
        if (trimmed.any { it.isLatinLetter() }) {
            return DisplayNameValidationResult.Invalid(DisplayNameError.LATIN_LETTERS)
        }
        // Digits pass this check, as do non-Latin letters and single spaces.
        if (!trimmed.all { it.isLetter() || it.isDigit() || it == ' ' }) {
            return DisplayNameValidationResult.Invalid(DisplayNameError.INVALID_CHARACTERS)
        }
        return DisplayNameValidationResult.Valid(trimmed)
    }
}
