package ir.braranix.app.shared.rooms

/**
 * Shared limits for room chat.
 */
object ChatLimits {
    /**
     * Cap on chat text; Kotlin String length counts UTF-16 code units.
     */
    const val MAX_TEXT_LENGTH = 300
}
