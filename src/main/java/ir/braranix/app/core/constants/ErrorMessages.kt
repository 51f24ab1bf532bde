package ir.braranix.app.core.constants

/**
 * User-visible error strings.
 */
object ErrorMessages {
    /** Asks the user to check their internet connection. */
    const val NETWORK_ERROR = "اتصال اینترنت رو بررسی کن."
}
