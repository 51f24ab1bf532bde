// Stand-in for the game server (not the real server): a started room's game runs through the
// project's own engine (the RuleSet for its game id: setup, legalCommands, apply), and every
// player gets the events they may see with their sequence numbers, then a fresh snapshot.
package ir.braranix.stubs.server

import ir.braranix.app.shared.engine.event.GameEvent
import ir.braranix.app.shared.engine.event.project
import ir.braranix.app.shared.engine.event.projectFor
import ir.braranix.app.shared.engine.games.basketball.BasketballRuleSet
import ir.braranix.app.shared.engine.games.cuppong.CupPongRuleSet
import ir.braranix.app.shared.engine.games.dotsandboxes.DotsAndBoxesRuleSet
import ir.braranix.app.shared.engine.games.ludo.LudoRuleSet
import ir.braranix.app.shared.engine.games.maropele.MaroPeleRuleSet
import ir.braranix.app.shared.engine.games.othello.OthelloRuleSet
import ir.braranix.app.shared.engine.games.razjangal.RazJangalRuleSet
import ir.braranix.app.shared.engine.rng.Rng
import ir.braranix.app.shared.engine.rng.SeededRng
import ir.braranix.app.shared.engine.ruleset.Command
import ir.braranix.app.shared.engine.ruleset.RuleSet
import ir.braranix.app.shared.engine.ruleset.StepResult
import ir.braranix.app.shared.engine.state.GameState
import ir.braranix.app.shared.game.GameCommandPayload
import ir.braranix.app.shared.game.GameEventsPayload
import ir.braranix.app.shared.game.GameSnapshotPayload
import ir.braranix.app.shared.game.SequencedEventPayload
import ir.braranix.app.shared.rooms.RoomErrorCodes
import ir.braranix.app.shared.rooms.RoomStatus
import ir.braranix.app.shared.socket.SocketEnvelope
import kotlin.random.Random
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class GameRun(val ruleSet: RuleSet, var state: GameState, val rng: Rng) {
    /** The seq the next event gets; a snapshot carries it. */
    var nextSeq = 1L
}

private fun ruleSets(): List<RuleSet> = listOf(
    LudoRuleSet(4), LudoRuleSet(6), MaroPeleRuleSet(), RazJangalRuleSet(), DotsAndBoxesRuleSet(),
    OthelloRuleSet(), CupPongRuleSet(), BasketballRuleSet(),
)

/** Sets up [room]'s game in seat order; an error code when it can't be played. Under synchronized(State). */
fun startGame(room: Room): String? {
    val ruleSet = ruleSets().firstOrNull { it.gameId == room.gameId } ?: return RoomErrorCodes.GAME_NOT_SUPPORTED
    val rng = SeededRng(Random.nextLong())
    val players = room.seats.sortedBy { it.seat }.map { it.userId }
    val state = runCatching { ruleSet.setup(players, 1, JsonObject(emptyMap()), rng) }
        .getOrElse { return RoomErrorCodes.NOT_ENOUGH_PLAYERS }
    room.game = GameRun(ruleSet, state, rng)
    room.status = RoomStatus.STARTED
    return null
}

/** Sends [userId] the game as they may see it. Under synchronized(State). */
fun sendSnapshot(room: Room, userId: String) {
    val game = room.game ?: return
    val payload = json.encodeToJsonElement(GameSnapshotPayload(game.state.projectFor(userId), game.nextSeq))
    State.realtimeConns.filter { it.userId == userId }.forEach { it.send("game.snapshot", payload, roomId = room.id) }
}

/** Numbers [events], sends each seated player its projection of them (GameEvent.project) and a snapshot. Under synchronized(State). */
private fun publish(room: Room, game: GameRun, events: List<GameEvent>) {
    val numbered = events.map { SequencedEventPayload(game.nextSeq++, it) }
    if (game.ruleSet.isFinished(game.state)) {
        room.status = RoomStatus.FINISHED
        room.seats.forEach { State.users[it.userId]?.takeIf { u -> u.currentRoomId == room.id }?.currentRoomId = null }
        println("[games] room ${room.code} finished: ${game.ruleSet.ranking(game.state)}")
    }
    for (seat in room.seats) {
        val visible = numbered.mapNotNull { e -> e.event.project(seat.userId)?.let { e.copy(event = it) } }
        val payload = json.encodeToJsonElement(GameEventsPayload(visible))
        State.realtimeConns.filter { it.userId == seat.userId }.forEach { it.send("game.events", payload, roomId = room.id) }
        sendSnapshot(room, seat.userId)
    }
}

/** A player left a started room (already unseated). Under synchronized(State). */
fun playerLeft(room: Room, userId: String) {
    val game = room.game ?: return
    val result = game.ruleSet.removePlayer(game.state, userId)
    if (result is StepResult.Success) {
        game.state = result.newState
        publish(room, game, result.events)
    }
}

/** Checks a game.command against legalCommands, applies it and publishes what follows. */
fun onGameCommand(conn: Conn, user: User, envelope: SocketEnvelope) {
    val command = runCatching { json.decodeFromJsonElement<GameCommandPayload>(envelope.payload).command }.getOrNull()
    val error = synchronized(State) {
        val room = rooms[envelope.roomId] ?: return@synchronized RoomErrorCodes.ROOM_NOT_FOUND
        val game = room.game?.takeIf { room.status == RoomStatus.STARTED } ?: return@synchronized RoomErrorCodes.GAME_NOT_STARTED
        if (!room.has(user.id)) return@synchronized RoomErrorCodes.FORBIDDEN
        // Aimed throws and shots carry free values: any option of a choice the rules offer now
        // counts, and apply decides the rest.
        val legal = command != null && game.ruleSet.legalCommands(game.state, user.id).any {
            it.command == command ||
                (it.command is Command.ChooseOption && command is Command.ChooseOption &&
                    (it.command as Command.ChooseOption).choiceId == command.choiceId)
        }
        val result = if (legal) game.ruleSet.apply(game.state, user.id, command!!, game.rng) else null
        if (result !is StepResult.Success) {
            sendSnapshot(room, user.id)
            return@synchronized RoomErrorCodes.ILLEGAL_COMMAND
        }
        game.state = result.newState
        publish(room, game, result.events)
        null
    }
    if (error != null) conn.sendError(error, envelope, envelope.roomId)
}
