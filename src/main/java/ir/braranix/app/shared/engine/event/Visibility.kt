package ir.braranix.app.shared.engine.event

import kotlinx.serialization.Serializable

/**
 * visibility of an event to different players.
 *
 * [Private] uses player IDs.
 */
@Serializable
sealed class Visibility {
    @Serializable
    data object Public : Visibility()

    /**
     * only listed player ids see it; a null viewer or an empty set means nobody does.
     */
    @Serializable
    data class Private(val playerIds: Set<String>) : Visibility()

    /**
     * hidden from every viewer, null included.
     */
    @Serializable
    data object Redacted : Visibility()

    /**
     * @param viewerId player id of the viewer, or null if there is none.
     */
    fun isVisibleTo(viewerId: String?): Boolean = when (this) {
        is Public -> true
        is Private -> viewerId != null && viewerId in playerIds
        is Redacted -> false
    }
}
