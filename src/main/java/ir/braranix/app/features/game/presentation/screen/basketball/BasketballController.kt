/*
 * Abstract screen model behind the basketball screen; subclasses supply the backing state flow,
 * the player ids, names, avatars and how a shot is submitted. Players are addressed relatively: 0
 * is the local player and 1 the opponent, and every per-player list in the UI state follows that
 * order. project turns an engine GameState into score and turn fields, shotsIn pulls shot payloads
 * out of custom events, and flyBall animates one shot while writing the ball pose and counters
 * into the same flow.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import cafe.adriel.voyager.core.model.ScreenModel

import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.games.basketball.BasketballWorld
import ir.braranix.app.shared.engine.games.basketball.Shot
import ir.braranix.app.shared.engine.games.basketball.ShotOutcome
import ir.braranix.app.shared.engine.state.GameState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

abstract class BasketballController : ScreenModel {

    protected val ruleSet = BasketballRuleSet()
    open val isOnline: Boolean = false

    protected abstract val ui: MutableStateFlow<BasketballUiState>
    val uiState: StateFlow<BasketballUiState> get() = ui

    abstract val selfId: String
    abstract val playerIds: List<String>

    abstract fun nameOf(playerId: String): String
    abstract fun avatarOf(playerId: String): String
    abstract fun shoot(shot: Shot)

    /**
     * first throws NoSuchElementException when playerIds holds no id other than selfId.
     */
    protected val opponentId: String get() = playerIds.first { it != selfId }
    /**
     * Any rel other than 0 resolves to the opponent.
     */
    private fun playerAt(rel: Int) = if (rel == 0) selfId else opponentId
    fun nameOfRel(rel: Int) = nameOf(playerAt(rel))
    fun avatarOfRel(rel: Int) = avatarOf(playerAt(rel))
    protected fun relOf(playerId: String) = if (playerId == selfId) 0 else 1

    open suspend fun leave() = Unit

    /**
     * Rebuild the score and turn fields from [state] on top of [base],
     * clearing the ball.
     */
    protected fun project(state: GameState, base: BasketballUiState): BasketballUiState {
        // Self comes first, so scores and turn line up with the rel values used by nameOfRel and
        // relOf.
        val both = listOf(selfId, opponentId)
        val finished = ruleSet.isFinished(state)
        val total = both.sumOf { ruleSet.shotsOf(state, it) }
        val currentId = state.turn.currentPlayerId
        // ranking is read only once the game is finished, and its first entry is taken as the
        // winner.
        val winnerId = if (finished) ruleSet.ranking(state).first() else null
        // Five shots make a round: with 7 shots in total, turnIndex is 7 / 5 = 1, and if the
        // current player has taken 7 shots, shotsTaken is 7 % 5 = 2. indexOf gives -1 for an
        // unknown current player, which is raised to 0.
        return base.copy(
            scores = both.map { ruleSet.scoreOf(state, it) },
            turnIndex = (total / 5).coerceAtMost(5),
            shotsTaken = if (finished) 5 else ruleSet.shotsOf(state, currentId) % 5,
            turn = both.indexOf(currentId).coerceAtLeast(0),
            phase = if (finished) BasketballPhase.Finished else BasketballPhase.Aiming,
            ball = null,
            hoopX = ruleSet.hoopXFor(state),
            winner = when {
                !finished -> null
                // A draw is encoded as -1, so the UI can tell it apart from the rel indices 0 and
                // 1.
                ruleSet.isDraw(state) -> -1
                else -> relOf(checkNotNull(winnerId))
            },
        )
    }

    /** Extracts the shot payloads from the custom shot events in [events]. */
    protected fun shotsIn(events: List<GameEvent>): List<ShotInfo> = events.mapNotNull { e ->
        if (e !is GameEvent.Custom || e.type != SHOT_EVENT) return@mapNotNull null
        // getValue throws when playerId, shot or points is missing, and an undecodable shot drops
        // the event.
        val p = e.payload
        val shot = BasketballRuleSet.decode(p.getValue("shot").jsonPrimitive.content)
            ?: return@mapNotNull null
        // hoopX is carried as an integer in thousandths, so 1250 becomes 1.25; an absent value
        // gives 0.
        ShotInfo(
            playerId = p.getValue("playerId").jsonPrimitive.content,
            shot = shot,
            points = p.getValue("points").jsonPrimitive.int,
            hoopX = (p["hoopX"]?.jsonPrimitive?.int ?: 0) / 1000f,
        )
    }

    /**
     * Step a real-time [BasketballWorld] ball for [shot], driving the ball
     * pose and live HUD in [ui]; returns when the ball settles.
     *
     * The simulation keeps stepping for [SETTLE_MS] after the outcome is
     * known, and only then is the ball hidden.
     */
    protected suspend fun flyBall(shot: Shot, hoopX: Float) {
        ui.update { it.copy(phase = BasketballPhase.Flying, hoopX = hoopX) }
        val world = BasketballWorld(hoopX)
        world.launch(shot)

        var last = basketballNowMs()
        var carry = 0.0
        var outcome: ShotOutcome = ShotOutcome.Flying
        var settledAtMs = -1L
        var madeCounted = false
        var seenRim = 0
        var seenFloor = 0
        var stepped = false

        while (true) {
            // The first pass skips stepping, so the first delta is measured across one frame delay
            // after launch.
            if (stepped) {
                val now = basketballNowMs()
                // dt is clamped to 50 ms, so one stalled frame runs at most 12 physics steps.
                // carry keeps the fractional part: a 16 ms frame gives 3.84, so 3 steps run and
                // 0.84 waits for the next frame.
                val dt = ((now - last) / 1000.0).coerceIn(0.0, 0.05)
                last = now
                // Fixed-rate physics: 240 steps per second of elapsed time.
                carry += dt * 240
                while (carry >= 1.0) {
                    val o = world.step()

                    // First basket → count the make once.
                    if (!madeCounted && world.hasScored) {
                        madeCounted = true
                        ui.update { it.copy(basketCount = it.basketCount + 1) }
                    }

                    // Bump the UI's rim counter whenever the world reports a new rim hit.
                    if (world.rimHitCount != seenRim) {
                        seenRim = world.rimHitCount
                        ui.update { it.copy(rimHitCount = it.rimHitCount + 1) }
                    }

                    // Same pattern for floor bounces.
                    if (world.floorBounceCount != seenFloor) {
                        seenFloor = world.floorBounceCount
                        ui.update { it.copy(floorBounceCount = it.floorBounceCount + 1) }
                    }

                    // Only the first non-Flying outcome is kept, and it starts the settle timer.
                    if (outcome == ShotOutcome.Flying && o != ShotOutcome.Flying) {
                        outcome = o
                        settledAtMs = basketballNowMs()
                    }
                    carry -= 1.0
                }
                // The pose is published once per frame, after all of that frame's steps.
                ui.update {
                    it.copy(
                        ball = BasketballBallView(
                            x = world.x,
                            y = world.y,
                            z = world.z,
                            spin = world.time * SPIN_RATE,
                        ),
                    )
                }
            }
            stepped = true

            // The loop ends only after SETTLE_MS has passed since an outcome was recorded.
            val settled = settledAtMs >= 0L &&
                basketballNowMs() - settledAtMs >= SETTLE_MS
            if (settled) {
                break
            }
            delay(FRAME_MS)
        }
        // The ball is hidden, then the caller resumes after a further AFTER_SHOT_MS.
        ui.update { it.copy(ball = null) }
        delay(AFTER_SHOT_MS)
    }

    protected companion object {
        const val FRAME_MS = 16L
        const val AFTER_SHOT_MS = 200L // pause after the ball is hidden
        const val SETTLE_MS = 900L // time the ball stays visible after the outcome is known
        // Spin angle per unit of world time.
        const val SPIN_RATE = 9f
        const val SHOT_EVENT = "basketball_shot"
    }
}
