/*
 * Replaces Persian and Arabic-Indic digits with their ASCII equivalents by code-point offset.
 */
@file:JvmName("PhoneNormalizerKt")

package ir.braranix.app.shared.validation

/**
 * For example, '۷' becomes '7'; every other character passes through unchanged.
 */
fun normalizeDigitsToAscii(input: String): String =
    input.map { ch ->
        when (ch) {
            in '۰'..'۹' -> ('0' + (ch.code - '۰'.code))
            in '٠'..'٩' -> ('0' + (ch.code - '٠'.code))
            else -> ch
        }
    }.joinToString(separator = "")
