/*
 * Exception carrying a default message when no server reply arrives.
 */
package ir.braranix.app.core.realtime

class RealtimeTimeoutException(
    message: String = "Timed out waiting for server reply",
) : Exception(message)
