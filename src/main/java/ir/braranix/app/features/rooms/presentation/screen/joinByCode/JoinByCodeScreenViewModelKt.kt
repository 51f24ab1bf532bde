/*
 * Normalizes typed join codes to at most six allowed characters.
 */
package ir.braranix.app.features.rooms.presentation.screen.joinByCode

/**
 * "a-b0c1de9x" is uppercased, loses '-', '0' and '1', and is cut to "ABCDE9".
 */
internal fun sanitizeCode(raw: String): String =
    raw
        .uppercase()
        .filter { it.isLetterOrDigit() && it !in DISALLOWED_CHARS }
        .take(CODE_LENGTH)

internal const val CODE_LENGTH = 6

private val DISALLOWED_CHARS = setOf('O', '0', 'I', '1')
