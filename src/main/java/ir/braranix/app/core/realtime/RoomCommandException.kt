/*
 * Exception carrying a command error code, message, and optional room id.
 */
package ir.braranix.app.core.realtime

class RoomCommandException(
    val code: String,
    override val message: String,
    val roomId: String? = null,
) : Exception(message)
