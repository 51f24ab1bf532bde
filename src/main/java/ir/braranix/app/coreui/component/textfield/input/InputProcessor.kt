package ir.braranix.app.coreui.component.textfield.input

import ir.braranix.app.shared.validation.normalizeDigitsToAscii

/**
 * Rewrites typed text before a field takes it.
 */
interface InputProcessor {
    fun process(input: String): String
}

/**
 * Turns Persian and Arabic-Indic digits into ASCII digits; every other character is kept.
 */
object PersianToEnglishDigitsProcessor : InputProcessor {
    override fun process(input: String): String = normalizeDigitsToAscii(input)
}
