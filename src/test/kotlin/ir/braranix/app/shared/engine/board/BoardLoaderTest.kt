/*
 * Checks that BoardLoader.parseDefinition throws BoardValidationException for a board whose only
 * edge points to a node id that is not among its nodes.
 */
package ir.braranix.app.shared.engine.board

import kotlin.test.Test
import kotlin.test.assertFailsWith

class BoardLoaderTest {
    @Test
    fun `a board whose edge names an unknown node is refused`() {
        val json = """{"logic": {"version": 1, "nodes": [{"id": "a", "type": "start"}],
            "edges": [{"from": "a", "to": "ghost"}], "startNodes": ["a"], "endNodes": []}}"""
        assertFailsWith<BoardValidationException> { BoardLoader.parseDefinition(json) }
    }
}
