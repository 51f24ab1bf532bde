/*
 * Stores the Kits demo board as one constant JSON text, kept unparsed here; its `logic` part links
 * ten nodes, n0 to n9, in a single chain of nine one-way edges, with n0 as the only start and n9
 * as the only end. Nodes without their own `occupancy` use the Capture default, and only n2, n4
 * and n6 carry actions. The `layout` part puts every node on the line y = 0.5, so the board draws
 * as one horizontal row.
 */
package ir.braranix.app.shared.engine.games.kitsdemo

/**
 * Raw JSON of the Kits demo board. Holds [logic] (rules) and [layout]
 * (positions) together; [BoardLoader.parseDefinition] splits them. The
 * parsed form is exposed by [KitsDemoBoard].
 *
 * ## What this board showcases
 *
 * - **DrawCard** — n2: draws from the Fate deck, privately visible to the player.
 * - **GiveItem** — n4: gives the Gem item, privately visible to the player.
 * - **SkipTurns** — n6 Trap: the player skips 2 turns.
 * - **Occupancy.Stack(min=2)** — n3.
 * - **Occupancy.Block** — n8 Gate blocks passing.
 */
@Suppress("ktlint:standard:max-line-length")
object KitsDemoBoardJson {
    /**
     * Inside this raw string a bare dollar sign would begin a Kotlin template, so `${'$'}PLAYER`
     * is written to leave the literal text $PLAYER in the JSON. The ids n2, n3, n4, n6, n8, `fate`
     * and `gem` here match constants in KitsDemoBoard, so renaming one means changing both places.
     * Layout x values step by 0.1 from n1 at 0.12 to n8 at 0.82, while n0 sits at 0.02 and n9 at
     * 0.98, near the two ends of the image.
     */
    const val RAW_JSON = """
{
  "logic": {
    "version": 1,
    "startNodes": ["n0"],
    "endNodes": ["n9"],
    "defaultOccupancy": {
      "type": "ir.braranix.app.shared.engine.occupancy.Occupancy.Capture",
      "exemptOwnSide": true
    },
    "nodes": [
      {
        "id": "n0",
        "type": "start",
        "occupancy": { "type": "ir.braranix.app.shared.engine.occupancy.Occupancy.AllowMultiple" }
      },
      { "id": "n1", "type": "normal" },
      {
        "id": "n2",
        "type": "card",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.DrawCard",
            "playerId": "${'$'}PLAYER",
            "deckId": "fate",
            "visibility": {
              "type": "ir.braranix.app.shared.engine.event.Visibility.Private",
              "playerIds": ["${'$'}PLAYER"]
            }
          }
        ]
      },
      {
        "id": "n3",
        "type": "normal",
        "occupancy": {
          "type": "ir.braranix.app.shared.engine.occupancy.Occupancy.Stack",
          "minBlockSize": 2,
          "exemptOwnSide": true
        }
      },
      {
        "id": "n4",
        "type": "treasure",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.GiveItem",
            "playerId": "${'$'}PLAYER",
            "itemId": "gem",
            "visibility": {
              "type": "ir.braranix.app.shared.engine.event.Visibility.Private",
              "playerIds": ["${'$'}PLAYER"]
            }
          }
        ]
      },
      { "id": "n5", "type": "normal" },
      {
        "id": "n6",
        "type": "trap",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.SkipTurns",
            "playerId": "${'$'}PLAYER",
            "turns": 2
          }
        ]
      },
      { "id": "n7", "type": "normal" },
      {
        "id": "n8",
        "type": "gate",
        "occupancy": {
          "type": "ir.braranix.app.shared.engine.occupancy.Occupancy.Block",
          "blockPassing": true,
          "exemptOwnSide": true
        }
      },
      { "id": "n9", "type": "end" }
    ],
    "edges": [
      { "from": "n0", "to": "n1" },
      { "from": "n1", "to": "n2" },
      { "from": "n2", "to": "n3" },
      { "from": "n3", "to": "n4" },
      { "from": "n4", "to": "n5" },
      { "from": "n5", "to": "n6" },
      { "from": "n6", "to": "n7" },
      { "from": "n7", "to": "n8" },
      { "from": "n8", "to": "n9" }
    ]
  },
  "layout": {
    "image": "kitsdemo-board",
    "aspectRatio": 1.6,
    "nodes": {
      "n0": { "x": 0.02, "y": 0.5 },
      "n1": { "x": 0.12, "y": 0.5 },
      "n2": { "x": 0.22, "y": 0.5 },
      "n3": { "x": 0.32, "y": 0.5 },
      "n4": { "x": 0.42, "y": 0.5 },
      "n5": { "x": 0.52, "y": 0.5 },
      "n6": { "x": 0.62, "y": 0.5 },
      "n7": { "x": 0.72, "y": 0.5 },
      "n8": { "x": 0.82, "y": 0.5 },
      "n9": { "x": 0.98, "y": 0.5 }
    }
  }
}

    """
}
