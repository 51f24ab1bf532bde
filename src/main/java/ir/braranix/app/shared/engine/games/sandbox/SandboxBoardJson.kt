/*
 * Holds the sandbox board as one JSON string, which SandboxBoard parses lazily into logic and
 * layout. The logic section lists typed nodes, some of which carry engine action scripts, and the
 * directed edges between them. The layout section places each node id at fractional x and y
 * positions for the image.
 */
package ir.braranix.app.shared.engine.games.sandbox

/**
 * Raw JSON for the sandbox board, parsed by [SandboxBoard].
 *
 * Layout: left to right.
 *   start(n1) -> normal -> normal -> ladder(n4, jumps to n7) -> normal -> normal -> normal ->
 *   fork(n8) -> [fa1, fa2] / [fb1] -> rejoin(n12) ->
 *   penalty -> normal -> normal -> bonus -> normal -> normal -> normal -> end(n20)
 *
 * The fork sends the player to a two-tile or a one-tile branch depending on their choice.
 * The bonus (+3 coins) and penalty (-2 coins) are on the main path.
 */
object SandboxBoardJson {

    /**
     * The ${'$'} template puts a literal dollar sign into the raw string, so the $PIECE and
     * $PLAYER placeholders reach the action definitions as text instead of being read as Kotlin
     * templates. The ladder at n4 jumps the piece to n7. The fork at n8 asks the player to pick
     * option 0 or 1, and its edges lead to fa1 and fb1, which both rejoin at n12. The coin changes
     * are -2 at n13 and +3 at n16.
     */
    const val RAW_JSON = """
{
  "logic": {
    "version": 1,
    "startNodes": ["n1"],
    "endNodes": ["n20"],
    "nodes": [
      { "id": "n1", "type": "start" },
      { "id": "n2", "type": "normal" },
      { "id": "n3", "type": "normal" },
      {
        "id": "n4",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n7",
            "mode": "JUMP"
          }
        ]
      },
      { "id": "n5", "type": "normal" },
      { "id": "n6", "type": "normal" },
      { "id": "n7", "type": "normal" },
      {
        "id": "n8",
        "type": "fork",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.RequestChoice",
            "playerId": "${'$'}PLAYER",
            "choiceId": "fork1",
            "options": ["0", "1"]
          }
        ]
      },
      { "id": "fa1", "type": "normal" },
      { "id": "fa2", "type": "normal" },
      { "id": "fb1", "type": "normal" },
      { "id": "n12", "type": "normal" },
      {
        "id": "n13",
        "type": "penalty",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.ChangeCounter",
            "playerId": "${'$'}PLAYER",
            "key": "coins",
            "delta": -2
          }
        ]
      },
      { "id": "n14", "type": "normal" },
      { "id": "n15", "type": "normal" },
      {
        "id": "n16",
        "type": "bonus",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.ChangeCounter",
            "playerId": "${'$'}PLAYER",
            "key": "coins",
            "delta": 3
          }
        ]
      },
      { "id": "n17", "type": "normal" },
      { "id": "n18", "type": "normal" },
      { "id": "n19", "type": "normal" },
      { "id": "n20", "type": "end" }
    ],
    "edges": [
      { "from": "n1", "to": "n2" },
      { "from": "n2", "to": "n3" },
      { "from": "n3", "to": "n4" },
      { "from": "n4", "to": "n5" },
      { "from": "n5", "to": "n6" },
      { "from": "n6", "to": "n7" },
      { "from": "n7", "to": "n8" },
      { "from": "n8", "to": "fa1" },
      { "from": "fa1", "to": "fa2" },
      { "from": "fa2", "to": "n12" },
      { "from": "n8", "to": "fb1" },
      { "from": "fb1", "to": "n12" },
      { "from": "n12", "to": "n13" },
      { "from": "n13", "to": "n14" },
      { "from": "n14", "to": "n15" },
      { "from": "n15", "to": "n16" },
      { "from": "n16", "to": "n17" },
      { "from": "n17", "to": "n18" },
      { "from": "n18", "to": "n19" },
      { "from": "n19", "to": "n20" }
    ]
  },
  "layout": {
    "image": "sandbox-board",
    "aspectRatio": 1.6,
    "nodes": {
      "n1": { "x": 0.02, "y": 0.5 },
      "n2": { "x": 0.08, "y": 0.5 },
      "n3": { "x": 0.14, "y": 0.5 },
      "n4": { "x": 0.20, "y": 0.5 },
      "n5": { "x": 0.26, "y": 0.5 },
      "n6": { "x": 0.32, "y": 0.5 },
      "n7": { "x": 0.38, "y": 0.5 },
      "n8": { "x": 0.44, "y": 0.5 },
      "fa1": { "x": 0.50, "y": 0.30 },
      "fa2": { "x": 0.56, "y": 0.30 },
      "fb1": { "x": 0.50, "y": 0.70 },
      "n12": { "x": 0.62, "y": 0.5 },
      "n13": { "x": 0.68, "y": 0.5 },
      "n14": { "x": 0.72, "y": 0.5 },
      "n15": { "x": 0.76, "y": 0.5 },
      "n16": { "x": 0.80, "y": 0.5 },
      "n17": { "x": 0.84, "y": 0.5 },
      "n18": { "x": 0.88, "y": 0.5 },
      "n19": { "x": 0.92, "y": 0.5 },
      "n20": { "x": 0.98, "y": 0.5 }
    }
  }
}

    """
}
