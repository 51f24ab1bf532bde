package ir.braranix.app.coreui.component

/**
 * State of a single seat slot: either taken by a user or empty. Sealed so
 * `when` forces every variant.
 */
sealed class SeatSlotState {
    /**
     * Flags default to false, so only avatarId and name must be given.
     */
    data class Filled(
        val avatarId: String,
        val name: String,
        val isSelf: Boolean = false,
        val isOwner: Boolean = false,
        /**
         * Whether this seated user is disconnected.
         */
        val isDisconnected: Boolean = false,
    ) : SeatSlotState()

    /**
     * One shared instance serves every empty slot.
     */
    data object Empty : SeatSlotState()
}
