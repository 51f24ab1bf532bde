package ir.braranix.app.shared.engine.kits

import ir.braranix.app.shared.engine.state.PlayerState
import ir.braranix.app.shared.engine.state.PlayerStatus

/**
 * Shared mechanic: seat rotation and turn gating.
 *
 * "Whose turn is it" is a handoff chain over [PlayerState.seat] order. Gating (skip/jail)
 * lives here so every plugin gets the same behavior.
 */
object TurnOrderKit {

    /**
     * Returns the next eligible player's id after [currentPlayerId], skipping Left/Finished
     * and consuming gated turns (Skipping/Jailed -> Playing when exhausted), together with
     * the updated players.
     */
    fun advance(
        players: List<PlayerState>,
        currentPlayerId: String,
    ): Pair<String, List<PlayerState>> {
        // Seat order is used only for scanning. The returned list keeps the input's order.
        val ordered = players.sortedBy { it.seat }
        var updated = players
        // If currentPlayerId is absent, this is -1 and the scan starts at the lowest seat, since
        // (-1 + 1) % n is 0. An empty list skips the loop.
        val startIndex = ordered.indexOfFirst { it.id == currentPlayerId }
        var index = startIndex
        // Scan forward (wrapping) at most one full lap for the next eligible player.
        repeat(ordered.size) {
            // A lap of n steps visits the current player last. So the current player can take the
            // turn again, and gate counters already spent in that lap stay spent.
            index = (index + 1) % ordered.size
            val candidateId = ordered[index].id
            val candidate = updated.first { it.id == candidateId }
            when (val status = candidate.status) {
                is PlayerStatus.Left,
                is PlayerStatus.Finished -> Unit // skip entirely
                is PlayerStatus.Skipping -> {
                    // Skipping(1) becomes Playing and takes this turn. Skipping(3) becomes
                    // Skipping(2) and is passed over.
                    val next = status.remainingTurns - 1
                    updated = updated.map {
                        if (it.id == candidateId) {
                            it.copy(status = if (next <= 0) PlayerStatus.Playing else PlayerStatus.Skipping(next))
                        } else it
                    }
                    if (next <= 0) return candidateId to updated
                }
                is PlayerStatus.Jailed -> {
                    // The same countdown as Skipping: Jailed(1) plays now, and higher counts drop
                    // by one.
                    val next = status.remainingTurns - 1
                    updated = updated.map {
                        if (it.id == candidateId) {
                            it.copy(status = if (next <= 0) PlayerStatus.Playing else PlayerStatus.Jailed(next))
                        } else it
                    }
                    if (next <= 0) return candidateId to updated
                }
                is PlayerStatus.Playing -> return candidateId to updated
            }
        }
        // No eligible player (everyone left/finished) — stay put.
        return currentPlayerId to updated
    }

    /** True when the player has neither left nor finished. */
    fun isEligible(player: PlayerState): Boolean =
        player.status !is PlayerStatus.Left && player.status !is PlayerStatus.Finished
}
