package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.rooms.RoomSummaryDto

/** What the room-invite card currently shows. */
internal sealed interface InviteState {
    /** The invitation is closed. */
    data object Closed : InviteState

    /** An invitation to [room], with its [game] when known. */
    data class Active(val room: RoomSummaryDto, val game: GameDto?) : InviteState

    /** No invitation can be shown. */
    data object Unavailable : InviteState

    /** The state is still loading. */
    data object Loading : InviteState
}
