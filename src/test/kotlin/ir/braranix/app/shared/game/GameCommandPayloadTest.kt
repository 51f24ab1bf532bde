package ir.braranix.app.shared.game

import ir.braranix.app.shared.engine.ruleset.Command
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class GameCommandPayloadTest {
    @Test
    fun `every command kind survives the wire`() {
        listOf(Command.Roll, Command.SelectPiece("p-1"), Command.ChooseOption("place", "h0_0"), Command.ChoosePath(2))
            .map(::GameCommandPayload)
            .forEach { assertEquals(it, Json.decodeFromString(GameCommandPayload.serializer(), Json.encodeToString(GameCommandPayload.serializer(), it))) }
    }
}
