/*
 * Checks whether a character is an ASCII a–z or A–Z letter.
 */
@file:JvmName("DisplayNameValidatorKt")

package ir.braranix.app.shared.validation

fun Char.isLatinLetter(): Boolean =
    this in 'a'..'z' || this in 'A'..'Z'
