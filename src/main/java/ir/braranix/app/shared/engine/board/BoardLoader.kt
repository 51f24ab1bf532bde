/*
 * Decodes board JSON into a BoardDefinition and rejects inconsistent boards by throwing
 * BoardValidationException. Both entry points decode the whole definition and then run the logic
 * checks. parseLogic returns only the logic, while parseDefinition also checks the layout when one
 * is present and returns everything. Checks run in order and stop at the first failure.
 */
package ir.braranix.app.shared.engine.board

import kotlinx.serialization.json.Json

object BoardLoader {

    /**
     * JSON keys the model does not declare are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Decodes the full definition even though only the logic is returned, so a layout in the JSON
     * is parsed but never validated here.
     */
    fun parseLogic(boardJson: String): BoardLogic {
        val definition = json.decodeFromString(BoardDefinition.serializer(), boardJson)
        validateLogic(definition.logic)
        return definition.logic
    }

    fun parseDefinition(boardJson: String): BoardDefinition {
        val definition = json.decodeFromString(BoardDefinition.serializer(), boardJson)
        validateLogic(definition.logic)
        definition.layout?.let { validateLayout(definition.logic, it) }
        return definition
    }

    private fun validateLogic(logic: BoardLogic) {
        val nodeIds = logic.nodes.map { it.id }.toSet()
        // A duplicate collapses in the set: ids a, b, a give a set of 2 against 3 nodes.
        if (nodeIds.size != logic.nodes.size) {
            throw BoardValidationException("Duplicate node ids found in board")
        }
        logic.edges.forEach { edge ->
            if (!nodeIds.contains(edge.from)) throw BoardValidationException("Edge references unknown node '${edge.from}'")
            if (!nodeIds.contains(edge.to)) throw BoardValidationException("Edge references unknown node '${edge.to}'")
        }
        // endNodes may be empty; only startNodes must be non-empty.
        if (logic.startNodes.isEmpty()) {
            throw BoardValidationException("Board must declare at least one startNode")
        }
        logic.startNodes.forEach { id ->
            if (!nodeIds.contains(id)) throw BoardValidationException("startNodes references unknown node '$id'")
        }
        logic.endNodes.forEach { id ->
            if (!nodeIds.contains(id)) throw BoardValidationException("endNodes references unknown node '$id'")
        }
    }

    private fun validateLayout(logic: BoardLogic, layout: BoardLayout) {
        val nodeIds = logic.nodes.map { it.id }.toSet()
        logic.nodes.forEach { node ->
            if (!layout.nodes.containsKey(node.id)) {
                throw BoardValidationException("Node '${node.id}' has no coordinates in layout")
            }
        }
        // Every layout coordinate must belong to a known node.
        layout.nodes.keys.forEach { id ->
            if (!nodeIds.contains(id)) {
                throw BoardValidationException("Layout references unknown node '$id'")
            }
        }
    }
}
