package ir.braranix.app.core.realtime

fun String.toRoomsWebSocketUrl(): String {
    // Any other scheme passes through unchanged before "/ws" is appended.
    val wsSafeBase = when {
        this.startsWith("https://") -> "wss://" + this.removePrefix("https://")
        this.startsWith("http://") -> "ws://" + this.removePrefix("http://")
        else -> this
    }
    return "$wsSafeBase/ws"
}
