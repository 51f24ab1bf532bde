/*
 * Runs the duel as a pure state machine. setup seeds two seats with zeroed score and shot
 * counters. apply checks the shooter, decodes the option text into a Shot, scores it with
 * simulateShot against the hoop position, and returns a new GameState plus events. Shots travel as
 * ChooseOption commands whose option text is three comma-separated integers, made by encode and
 * checked by decode, so the shoot option, the idle option and idleCommand all go through the same
 * apply path. isFinished gates legalCommands, apply, removePlayer and idleCommand, and ranking
 * orders the players in the GameFinished event.
 */
package ir.braranix.app.shared.engine.games.basketball

import ir.braranix.app.shared.engine.action.ActionDef
import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.CommandSpec
import ir.braranix.app.shared.engine.ruleset.Feature
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.RuleSetContext
import ir.braranix.app.shared.engine.ruleset.StepError
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.Awaiting
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.engine.state.PlayerState
import ir.braranix.app.shared.engine.state.PlayerStatus
import ir.braranix.app.shared.engine.state.TurnState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * A two-player shooting duel: each player takes 15 shots, and the shot passes
 * to the opponent after every 5th shot of the current shooter. The hoop
 * position depends on the total number of shots taken, and score and shot
 * counts are tracked per player in counters.
 */
@Suppress("TooManyFunctions", "MagicNumber")
class BasketballRuleSet : RuleSet {

    override val gameId = GAME_ID
    override val rulesVersion = 1
    override val features: Set<Feature> = emptySet()

    override fun setup(
        playerIds: List<String>,
        boardVersion: Int,
        config: JsonObject,
        rng: Rng,
    ): GameState {
        // Any other player count throws IllegalArgumentException from require, so the code below
        // can take two seats for granted, e.g. in first { it.id != playerId }.
        require(playerIds.size == 2) { "Basketball requires exactly 2 players" }
        val first = playerIds[0]
        // Seat is the list index, the first listed player opens turn 1 and is awaited to roll, and
        // both counters start at 0.
        return GameState(
            players = playerIds.mapIndexed { seat, id -> PlayerState(id, seat) },
            pieces = emptyList(),
            turn = TurnState(first, 1),
            counters = playerIds.associateWith { mapOf(SCORE to 0, SHOTS to 0) },
            awaiting = Awaiting.Roll(first),
            rulesVersion = rulesVersion,
            boardVersion = boardVersion,
        )
    }

    override fun legalCommands(state: GameState, playerId: String): List<CommandSpec> {
        // A finished game or a player out of turn gets no options.
        if (isFinished(state) || state.turn.currentPlayerId != playerId) return emptyList()
        // Both options are ChooseOption with choiceId shoot; the shoot option encodes to
        // 0,6000,4000 and the idle option to 0,1000,1000.
        return listOf(
            CommandSpec(encode(Shot(0f, 6f, 4f)), "shoot"),
            CommandSpec(encode(IDLE_SHOT), "idle"),
        )
    }

    override fun apply(state: GameState, playerId: String, command: Command, rng: Rng): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        if (state.turn.currentPlayerId != playerId) return StepResult.Failure(StepError.NotPlayersTurn(playerId))
        // Only the shoot choice is accepted, which covers both offered options because encode
        // always uses that choiceId.
        if (command !is Command.ChooseOption || command.choiceId != "shoot")
            return StepResult.Failure(StepError.IllegalCommand("Unsupported command for basketball"))

        // A malformed or out-of-range option decodes to null and becomes InvalidChoice without
        // changing state.
        val shot = decode(command.optionId)
            ?: return StepResult.Failure(StepError.InvalidChoice("Bad shot ${command.optionId}"))

        // The hoop position is read before this shot is counted, so it reflects only the shots
        // already taken.
        val hoopX = hoopXFor(state)
        val outcome = simulateShot(shot, hoopX)
        // A clean score gives 3, any other score 2, and a miss 0.
        val points = if (outcome is ShotOutcome.Scored) {
            if (outcome.clean) 3 else 2
        } else 0
        // A player missing from counters starts from 0 score and 0 shots.
        val current = state.counters[playerId] ?: emptyMap()
        val newScore = (current[SCORE] ?: 0) + points
        val newShots = (current[SHOTS] ?: 0) + 1
        // The outer plus replaces only this player's entry, and the inner plus overwrites score
        // and shots while keeping any other keys.
        var newState = state.copy(
            counters = state.counters + mapOf(
                playerId to current + mapOf(SCORE to newScore, SHOTS to newShots),
            ),
        )
        val events = mutableListOf<GameEvent>(
            GameEvent.Custom(
                "basketball_shot",
                buildJsonObject {
                    put("playerId", playerId)
                    put("shot", command.optionId)
                    put(
                        "result",
                        if (outcome is ShotOutcome.Scored) {
                            if (outcome.clean) "swish" else "basket"
                        } else "miss",
                    )
                    put("points", points)
                    // Scaled by 1000 and truncated toward zero, so 0.4567 is sent as 456.
                    put("hoopX", (hoopX * 1000).toInt())
                },
            ),
        )

        // Checked after the counters are updated, so the shot that brings the last player to 15
        // ends the game at once and no turn change is emitted.
        if (newState.players.all { shotsOf(newState, it.id) >= 15 }) {
            newState = newState.copy(awaiting = Awaiting.None)
            events += GameEvent.GameFinished(ranking(newState))
            return StepResult.Success(newState, events)
        }

        // After every 5th shot of the current shooter, the opponent takes over.
        val shooter = if (newShots % 5 == 0) {
            newState.players.first { it.id != playerId }.id
        } else playerId

        // The turn number rises only on a hand-over, so five shots by one player share one turn.
        if (shooter != playerId) {
            // A new shooter starts a new turn.
            newState = newState.copy(
                turn = TurnState(shooter, newState.turn.number + 1),
            )
            events += GameEvent.TurnChanged(shooter, newState.turn.number)
        }
        // Awaiting is always reset to a roll by whoever shoots next.
        return StepResult.Success(
            newState.copy(awaiting = Awaiting.Roll(shooter)),
            events,
        )
    }

    /**
     * Every handler is rejected, since this rule set defines no custom actions.
     */
    override fun customAction(
        handler: String,
        params: JsonObject,
        ctx: RuleSetContext,
    ): StepResult =
        StepResult.Failure(StepError.IllegalCommand("No custom handlers registered: $handler"))

    // A remaining player ranks above one who left, then the higher score.
    override fun ranking(state: GameState): List<String> =
        state.players.sortedWith(
            compareByDescending<PlayerState> { it.status !is PlayerStatus.Left }.thenByDescending { scoreOf(state, it.id) },
        ).map { it.id }

    /**
     * A leave ends the game at once for both players.
     */
    override fun removePlayer(state: GameState, playerId: String): StepResult {
        if (isFinished(state)) return StepResult.Failure(StepError.IllegalCommand("Game already finished"))
        // With two seats the other player is the winner; the failure arises only when no other
        // player exists.
        val winner = state.players.firstOrNull { it.id != playerId }
            ?: return StepResult.Failure(StepError.IllegalCommand("Unknown player"))
        val newState = state.copy(
            players = state.players.map { if (it.id == playerId) it.copy(status = PlayerStatus.Left) else it },
            awaiting = Awaiting.None,
        )
        // The GameFinished ranking puts the winner first and the leaver second, and because the
        // leaver is now marked Left, isFinished returns true from here on.
        return StepResult.Success(
            newState,
            listOf(GameEvent.PlayerLeft(playerId), GameEvent.GameFinished(listOf(winner.id, playerId))),
        )
    }

    /**
     * Offered only to the current player of an unfinished game; the result passes apply like a
     * normal shot, since decode accepts 0,1000,1000 with speed squared 2.
     */
    override fun idleCommand(state: GameState, playerId: String, rng: Rng): Command? =
        if (state.turn.currentPlayerId == playerId && !isFinished(state))
            encode(IDLE_SHOT) else null

    /**
     * Either condition ends the game, so after a leave every later apply and removePlayer call
     * fails.
     */
    override fun isFinished(state: GameState): Boolean =
        state.players.any { it.status is PlayerStatus.Left } ||
            state.players.all { shotsOf(state, it.id) >= 15 }

    fun scoreOf(state: GameState, playerId: String): Int = state.counters[playerId]?.get(SCORE) ?: 0

    fun shotsOf(state: GameState, playerId: String): Int = state.counters[playerId]?.get(SHOTS) ?: 0

    /**
     * Uses the combined total, e.g. 5 shots by one player and 3 by the other give
     * hoopOffsetAfter(8).
     */
    fun hoopXFor(state: GameState): Float = hoopOffsetAfter(state.players.sumOf { shotsOf(state, it.id) })

    /**
     * True when nobody has left and every player has the same score. With two players, that is a tie.
     */
    fun isDraw(state: GameState): Boolean =
        state.players.none { it.status is PlayerStatus.Left } && state.players.map { scoreOf(state, it.id) }.distinct().size == 1

    companion object {
        const val GAME_ID = "basketball"
        const val SHOOT = "shoot"
        const val SCORE = "score"
        const val SHOTS = "shots"

        // Shot sent when the player does not shoot.
        private val IDLE_SHOT = Shot(vx = 0f, vy = 1f, vz = 1f)

        fun encode(shot: Shot): Command.ChooseOption {
            // Quantizes to thousandths, truncated toward zero, so Shot(0, 6, 4) encodes as
            // 0,6000,4000.
            fun q(x: Float) = (x * 1000).toInt()
            return Command.ChooseOption("shoot", "${q(shot.vx)},${q(shot.vy)},${q(shot.vz)}")
        }

        fun decode(text: String): Shot? {
            // Fields that are not integers are dropped, and any count other than three remaining
            // values is rejected.
            val parts = text.split(",").mapNotNull { it.toIntOrNull() }
            if (parts.size != 3) return null
            // Dividing by 1000 reverses encode, e.g. 6000 gives 6.0.
            val shot = Shot(parts[0] / 1000f, parts[1] / 1000f, parts[2] / 1000f)
            val speedSq = shot.vx * shot.vx + shot.vy * shot.vy + shot.vz * shot.vz
            val max = 11.01f
            val maxSq = max * max
            // vy and vz must be positive and the speed at most 11.01, compared as squares against
            // about 121.22; the offered shoot option has speed squared 52 and passes.
            if (shot.vy <= 0f || shot.vz <= 0f || speedSq > maxSq) return null
            return shot
        }
    }
}
