package ir.braranix.app.features.game.presentation.screen.cuppong

import cafe.adriel.voyager.core.model.ScreenModel

import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.cuppong.Cup
import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.games.cuppong.CupPongConfig
import ir.braranix.app.shared.engine.games.cuppong.CupPongRuleSet
import ir.braranix.app.shared.engine.games.cuppong.CupPongWorld
import ir.braranix.app.shared.engine.games.cuppong.Throw
import ir.braranix.app.shared.engine.games.cuppong.ThrowOutcome
import ir.braranix.app.shared.engine.state.GameState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/**
 * Shared orchestration for Cup Pong. Subclasses supply the player
 * identities, names, avatars, the UI state flow and the throw handling;
 * the rules run through the shared [CupPongRuleSet].
 */
abstract class CupPongController : ScreenModel {

    abstract val selfId: String

    /** Seat order of the players. */
    abstract val playerIds: List<String>

    /** Whether this is an online game. */
    open val isOnline: Boolean = false

    protected abstract val ui: MutableStateFlow<CupPongUiState>
    val uiState: StateFlow<CupPongUiState> get() = ui

    /** Shared rule set. */
    protected val ruleSet = CupPongRuleSet()

    abstract fun nameOf(playerId: String): String

    abstract fun avatarOf(playerId: String): String

    /** Hook called when the player leaves the game. */
    open suspend fun leave() {}

    /** Throws the ball from a raw pull and aim. */
    abstract fun throwBall(pull: Float, aim: Float)

    /** The first player who isn't self. */
    protected val opponentId: String
        get() = playerIds.first { it != selfId }

    /** Relative index: 0 = self, anything else = opponent. */
    private fun playerAt(rel: Int): String = if (rel == 0) selfId else opponentId

    fun nameOfRel(rel: Int): String = nameOf(playerAt(rel))

    /** Index in [playerIds], 0 if absent. */
    fun seatOfRel(rel: Int): Int =
        playerIds.indexOf(playerAt(rel)).coerceAtLeast(0)

    fun avatarOfRel(rel: Int): String = avatarOf(playerAt(rel))

    protected fun relOf(playerId: String): Int = if (playerId == selfId) 0 else 1

    /** Cups still standing for a player, in the rack order of their seat. */
    protected fun standingCups(state: GameState, playerId: String): List<Cup> {
        // Throws if playerId is not in state.players.
        val seat = state.players.first { it.id == playerId }.seat
        val standing = state.pieces
            .filter { it.ownerId == playerId }
            .mapNotNull { CupPongRuleSet.cupIdOf(it.id) }
            .toSet()
        // Filtering the fresh rack keeps seat order; pieces whose id yields no cup id are ignored.
        return CupPongConfig.newRack(seat).filter { it.id in standing }
    }

    /** Recompute the derived projection fields from the reduced state:
     *  racks, turn, counters, winner. */
    protected fun project(state: GameState, base: CupPongUiState): CupPongUiState {
        // Every list below is indexed relatively: 0 is self, 1 is the opponent.
        val ids = listOf(selfId, opponentId)
        val finished = ruleSet.isFinished(state)
        val winnerId = if (finished) ruleSet.winnerOf(state) else null
        return base.copy(
            racks = ids.map { standingCups(state, it) },
            turn = ids.indexOf(state.turn.currentPlayerId).coerceAtLeast(0),
            phase = if (finished) CupPongPhase.Finished else CupPongPhase.Aiming,
            ball = null,
            hits = ids.map { CupPongRuleSet.hitsOf(state, it) },
            throws = ids.map { CupPongRuleSet.throwsOf(state, it) },
            // null while playing; -1 when finished without a winner.
            winner = when {
                !finished -> null
                // The seat is relative, 0 for self and 1 for the opponent.
                winnerId != null -> relOf(winnerId)
                else -> -1
            },
        )
    }

    /** Throw infos from the "cup_throw" custom events; a negative cup id
     *  means a miss. */
    protected fun throwsIn(events: List<GameEvent>): List<ThrowInfo> =
        events.mapNotNull { e ->
            if (e !is GameEvent.Custom || e.type != "cup_throw") return@mapNotNull null
            // getValue throws on a missing key, and int throws on a non-integer value.
            val p = e.payload
            ThrowInfo(
                playerId = p.getValue("playerId").jsonPrimitive.content,
                pullPermille = p.getValue("pull").jsonPrimitive.int,
                aimPermille = p.getValue("aim").jsonPrimitive.int,
                cupId = p.getValue("cupId").jsonPrimitive.int.takeIf { it >= 0 },
            )
        }

    /** Adds the hit cup, if any, to the popped list. */
    protected fun announce(info: ThrowInfo) {
        ui.update { s ->
            val popped = info.cupId?.let { cupId ->
                val rel = if (info.playerId == selfId) 1 else 0
                // The rack seat comes from the cup id, so cup 105 is looked up in newRack(1);
                // first throws if the id is not in that rack.
                val cup = CupPongConfig.newRack(cupId / 100).first { it.id == cupId }
                s.popped + PoppedCup(cup, cupPongNowMs(), rack = rel)
            } ?: s.popped
            s.copy(popped = popped)
        }
    }

    /** Animate one throw over [cups] in real time: fixed steps at 240
     *  Hz against the wall clock, bounces counted for the HUD. */
    protected suspend fun flyBall(cups: List<Cup>, t: Throw) {
        ui.update { it.copy(phase = CupPongPhase.Flying) }
        val world = CupPongWorld(cups)
        world.launch(t)
        var last = cupPongNowMs()
        var carry = 0.0
        var outcome: ThrowOutcome = ThrowOutcome.Flying
        var bouncesSeen = 0
        while (outcome == ThrowOutcome.Flying) {
            delay(FRAME_MS)
            val now = cupPongNowMs()
            // Elapsed time is clamped to 50 ms, so a stalled frame advances at most 12 ticks (0.05
            // × 240); a normal 16 ms frame adds about 3.84 ticks, and the fraction carries over to
            // the next frame.
            carry += ((now - last) / 1000.0).coerceIn(0.0, 0.05) * TICKS_PER_SECOND
            last = now
            // Stepping stops on the first non-flying outcome, and any leftover carry is dropped
            // with the finished world.
            while (carry >= 1.0 && outcome == ThrowOutcome.Flying) {
                outcome = world.step()
                carry -= 1.0
            }
            // bounceCount grows by one for each frame in which the world's table bounce count
            // changed.
            if (world.tableBounceCount != bouncesSeen) {
                bouncesSeen = world.tableBounceCount
                ui.update { it.copy(bounceCount = it.bounceCount + 1) }
            }
            // Only an in-flight position is published; the ball is cleared once the loop ends.
            if (outcome == ThrowOutcome.Flying) {
                ui.update { it.copy(ball = BallView(world.x, world.y, world.z)) }
            }
        }
        ui.update { it.copy(ball = null) }
    }

    /** The info's aim/pull payload as a simulation throw vector. */
    protected fun throwOf(info: ThrowInfo) =
        CupPongCodec.DecodedThrow(info.pullPermille, info.aimPermille).throwVector

    protected companion object {
        const val FRAME_MS = 16L
        const val TICKS_PER_SECOND = 240
    }
}
