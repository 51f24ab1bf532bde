/*
 * Holds the shared user-facing text shown for network connection errors.
 */
package ir.braranix.app.coreui.constants

object ErrorMessages {
    const val NETWORK_ERROR = "اتصال اینترنت رو بررسی کن."
}
