/*
 * Holds one snakes-and-ladders board as a single compile-time JSON string, split into a "logic"
 * graph and a "layout" for drawing it. The logic part begins at n1, ends at n100, and links the
 * squares in a single chain of edges from n1 to n100, one step at a time. Only snake and ladder
 * squares carry actions: each is one ActionDef.MoveTo in JUMP mode that sends the "$PIECE" piece
 * to a fixed node. Five ladders go up (n2→n23, n8→n34, n20→n41, n43→n77, n62→n78) and ten snakes
 * go down, for example n29→n5 and n79→n3. Every jump target is a "normal" square, so a single jump
 * never lands on another snake or ladder. The layout part gives each node id an x/y position from
 * 0 to 1, and the "maropele-board" image has an aspect ratio of 1.0.
 */
package ir.braranix.app.shared.engine.games.maropele

/**
 * The JSON sits in a raw triple-quoted string, where backslash escapes do not work, so each
 * ${'$'}PIECE writes a literal "$PIECE" into the text instead of starting Kotlin string
 * interpolation. No trimIndent is applied, so the value starts with a newline and ends with
 * indentation; JSON parsers ignore that whitespace. Layout positions are cell centres, 0.05 + 0.1
 * × column, and the rows snake back and forth from the bottom up. For n37: row (37−1)/10 = 3, so y
 * = 0.95 − 0.3 = 0.65. Row 3 is odd, so it runs right-to-left: (37−1)%10 = 6, giving x = 0.95 −
 * 0.6 = 0.35. Any node added to "logic" also needs a matching entry in "layout" under the same id.
 */
object MaroPeleBoardJson {

    /**
     * Board definition for the 10x10 snakes and ladders game: node logic
     * (start/end, snakes, ladders, edges) and normalized layout coordinates.
     */
    const val RAW_JSON = """
{
  "logic": {
    "version": 1,
    "startNodes": [
      "n1"
    ],
    "endNodes": [
      "n100"
    ],
    "nodes": [
      {
        "id": "n1",
        "type": "start"
      },
      {
        "id": "n2",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n23",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n3",
        "type": "normal"
      },
      {
        "id": "n4",
        "type": "normal"
      },
      {
        "id": "n5",
        "type": "normal"
      },
      {
        "id": "n6",
        "type": "normal"
      },
      {
        "id": "n7",
        "type": "normal"
      },
      {
        "id": "n8",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n34",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n9",
        "type": "normal"
      },
      {
        "id": "n10",
        "type": "normal"
      },
      {
        "id": "n11",
        "type": "normal"
      },
      {
        "id": "n12",
        "type": "normal"
      },
      {
        "id": "n13",
        "type": "normal"
      },
      {
        "id": "n14",
        "type": "normal"
      },
      {
        "id": "n15",
        "type": "normal"
      },
      {
        "id": "n16",
        "type": "normal"
      },
      {
        "id": "n17",
        "type": "normal"
      },
      {
        "id": "n18",
        "type": "normal"
      },
      {
        "id": "n19",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n15",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n20",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n41",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n21",
        "type": "normal"
      },
      {
        "id": "n22",
        "type": "normal"
      },
      {
        "id": "n23",
        "type": "normal"
      },
      {
        "id": "n24",
        "type": "normal"
      },
      {
        "id": "n25",
        "type": "normal"
      },
      {
        "id": "n26",
        "type": "normal"
      },
      {
        "id": "n27",
        "type": "normal"
      },
      {
        "id": "n28",
        "type": "normal"
      },
      {
        "id": "n29",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n5",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n30",
        "type": "normal"
      },
      {
        "id": "n31",
        "type": "normal"
      },
      {
        "id": "n32",
        "type": "normal"
      },
      {
        "id": "n33",
        "type": "normal"
      },
      {
        "id": "n34",
        "type": "normal"
      },
      {
        "id": "n35",
        "type": "normal"
      },
      {
        "id": "n36",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n21",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n37",
        "type": "normal"
      },
      {
        "id": "n38",
        "type": "normal"
      },
      {
        "id": "n39",
        "type": "normal"
      },
      {
        "id": "n40",
        "type": "normal"
      },
      {
        "id": "n41",
        "type": "normal"
      },
      {
        "id": "n42",
        "type": "normal"
      },
      {
        "id": "n43",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n77",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n44",
        "type": "normal"
      },
      {
        "id": "n45",
        "type": "normal"
      },
      {
        "id": "n46",
        "type": "normal"
      },
      {
        "id": "n47",
        "type": "normal"
      },
      {
        "id": "n48",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n17",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n49",
        "type": "normal"
      },
      {
        "id": "n50",
        "type": "normal"
      },
      {
        "id": "n51",
        "type": "normal"
      },
      {
        "id": "n52",
        "type": "normal"
      },
      {
        "id": "n53",
        "type": "normal"
      },
      {
        "id": "n54",
        "type": "normal"
      },
      {
        "id": "n55",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n45",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n56",
        "type": "normal"
      },
      {
        "id": "n57",
        "type": "normal"
      },
      {
        "id": "n58",
        "type": "normal"
      },
      {
        "id": "n59",
        "type": "normal"
      },
      {
        "id": "n60",
        "type": "normal"
      },
      {
        "id": "n61",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n59",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n62",
        "type": "ladder",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n78",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n63",
        "type": "normal"
      },
      {
        "id": "n64",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n10",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n65",
        "type": "normal"
      },
      {
        "id": "n66",
        "type": "normal"
      },
      {
        "id": "n67",
        "type": "normal"
      },
      {
        "id": "n68",
        "type": "normal"
      },
      {
        "id": "n69",
        "type": "normal"
      },
      {
        "id": "n70",
        "type": "normal"
      },
      {
        "id": "n71",
        "type": "normal"
      },
      {
        "id": "n72",
        "type": "normal"
      },
      {
        "id": "n73",
        "type": "normal"
      },
      {
        "id": "n74",
        "type": "normal"
      },
      {
        "id": "n75",
        "type": "normal"
      },
      {
        "id": "n76",
        "type": "normal"
      },
      {
        "id": "n77",
        "type": "normal"
      },
      {
        "id": "n78",
        "type": "normal"
      },
      {
        "id": "n79",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n3",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n80",
        "type": "normal"
      },
      {
        "id": "n81",
        "type": "normal"
      },
      {
        "id": "n82",
        "type": "normal"
      },
      {
        "id": "n83",
        "type": "normal"
      },
      {
        "id": "n84",
        "type": "normal"
      },
      {
        "id": "n85",
        "type": "normal"
      },
      {
        "id": "n86",
        "type": "normal"
      },
      {
        "id": "n87",
        "type": "normal"
      },
      {
        "id": "n88",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n67",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n89",
        "type": "normal"
      },
      {
        "id": "n90",
        "type": "normal"
      },
      {
        "id": "n91",
        "type": "normal"
      },
      {
        "id": "n92",
        "type": "normal"
      },
      {
        "id": "n93",
        "type": "normal"
      },
      {
        "id": "n94",
        "type": "snake",
        "actions": [
          {
            "type": "ir.braranix.app.shared.engine.action.ActionDef.MoveTo",
            "pieceId": "${'$'}PIECE",
            "nodeId": "n85",
            "mode": "JUMP"
          }
        ]
      },
      {
        "id": "n95",
        "type": "normal"
      },
      {
        "id": "n96",
        "type": "normal"
      },
      {
        "id": "n97",
        "type": "normal"
      },
      {
        "id": "n98",
        "type": "normal"
      },
      {
        "id": "n99",
        "type": "normal"
      },
      {
        "id": "n100",
        "type": "end"
      }
    ],
    "edges": [
      {
        "from": "n1",
        "to": "n2"
      },
      {
        "from": "n2",
        "to": "n3"
      },
      {
        "from": "n3",
        "to": "n4"
      },
      {
        "from": "n4",
        "to": "n5"
      },
      {
        "from": "n5",
        "to": "n6"
      },
      {
        "from": "n6",
        "to": "n7"
      },
      {
        "from": "n7",
        "to": "n8"
      },
      {
        "from": "n8",
        "to": "n9"
      },
      {
        "from": "n9",
        "to": "n10"
      },
      {
        "from": "n10",
        "to": "n11"
      },
      {
        "from": "n11",
        "to": "n12"
      },
      {
        "from": "n12",
        "to": "n13"
      },
      {
        "from": "n13",
        "to": "n14"
      },
      {
        "from": "n14",
        "to": "n15"
      },
      {
        "from": "n15",
        "to": "n16"
      },
      {
        "from": "n16",
        "to": "n17"
      },
      {
        "from": "n17",
        "to": "n18"
      },
      {
        "from": "n18",
        "to": "n19"
      },
      {
        "from": "n19",
        "to": "n20"
      },
      {
        "from": "n20",
        "to": "n21"
      },
      {
        "from": "n21",
        "to": "n22"
      },
      {
        "from": "n22",
        "to": "n23"
      },
      {
        "from": "n23",
        "to": "n24"
      },
      {
        "from": "n24",
        "to": "n25"
      },
      {
        "from": "n25",
        "to": "n26"
      },
      {
        "from": "n26",
        "to": "n27"
      },
      {
        "from": "n27",
        "to": "n28"
      },
      {
        "from": "n28",
        "to": "n29"
      },
      {
        "from": "n29",
        "to": "n30"
      },
      {
        "from": "n30",
        "to": "n31"
      },
      {
        "from": "n31",
        "to": "n32"
      },
      {
        "from": "n32",
        "to": "n33"
      },
      {
        "from": "n33",
        "to": "n34"
      },
      {
        "from": "n34",
        "to": "n35"
      },
      {
        "from": "n35",
        "to": "n36"
      },
      {
        "from": "n36",
        "to": "n37"
      },
      {
        "from": "n37",
        "to": "n38"
      },
      {
        "from": "n38",
        "to": "n39"
      },
      {
        "from": "n39",
        "to": "n40"
      },
      {
        "from": "n40",
        "to": "n41"
      },
      {
        "from": "n41",
        "to": "n42"
      },
      {
        "from": "n42",
        "to": "n43"
      },
      {
        "from": "n43",
        "to": "n44"
      },
      {
        "from": "n44",
        "to": "n45"
      },
      {
        "from": "n45",
        "to": "n46"
      },
      {
        "from": "n46",
        "to": "n47"
      },
      {
        "from": "n47",
        "to": "n48"
      },
      {
        "from": "n48",
        "to": "n49"
      },
      {
        "from": "n49",
        "to": "n50"
      },
      {
        "from": "n50",
        "to": "n51"
      },
      {
        "from": "n51",
        "to": "n52"
      },
      {
        "from": "n52",
        "to": "n53"
      },
      {
        "from": "n53",
        "to": "n54"
      },
      {
        "from": "n54",
        "to": "n55"
      },
      {
        "from": "n55",
        "to": "n56"
      },
      {
        "from": "n56",
        "to": "n57"
      },
      {
        "from": "n57",
        "to": "n58"
      },
      {
        "from": "n58",
        "to": "n59"
      },
      {
        "from": "n59",
        "to": "n60"
      },
      {
        "from": "n60",
        "to": "n61"
      },
      {
        "from": "n61",
        "to": "n62"
      },
      {
        "from": "n62",
        "to": "n63"
      },
      {
        "from": "n63",
        "to": "n64"
      },
      {
        "from": "n64",
        "to": "n65"
      },
      {
        "from": "n65",
        "to": "n66"
      },
      {
        "from": "n66",
        "to": "n67"
      },
      {
        "from": "n67",
        "to": "n68"
      },
      {
        "from": "n68",
        "to": "n69"
      },
      {
        "from": "n69",
        "to": "n70"
      },
      {
        "from": "n70",
        "to": "n71"
      },
      {
        "from": "n71",
        "to": "n72"
      },
      {
        "from": "n72",
        "to": "n73"
      },
      {
        "from": "n73",
        "to": "n74"
      },
      {
        "from": "n74",
        "to": "n75"
      },
      {
        "from": "n75",
        "to": "n76"
      },
      {
        "from": "n76",
        "to": "n77"
      },
      {
        "from": "n77",
        "to": "n78"
      },
      {
        "from": "n78",
        "to": "n79"
      },
      {
        "from": "n79",
        "to": "n80"
      },
      {
        "from": "n80",
        "to": "n81"
      },
      {
        "from": "n81",
        "to": "n82"
      },
      {
        "from": "n82",
        "to": "n83"
      },
      {
        "from": "n83",
        "to": "n84"
      },
      {
        "from": "n84",
        "to": "n85"
      },
      {
        "from": "n85",
        "to": "n86"
      },
      {
        "from": "n86",
        "to": "n87"
      },
      {
        "from": "n87",
        "to": "n88"
      },
      {
        "from": "n88",
        "to": "n89"
      },
      {
        "from": "n89",
        "to": "n90"
      },
      {
        "from": "n90",
        "to": "n91"
      },
      {
        "from": "n91",
        "to": "n92"
      },
      {
        "from": "n92",
        "to": "n93"
      },
      {
        "from": "n93",
        "to": "n94"
      },
      {
        "from": "n94",
        "to": "n95"
      },
      {
        "from": "n95",
        "to": "n96"
      },
      {
        "from": "n96",
        "to": "n97"
      },
      {
        "from": "n97",
        "to": "n98"
      },
      {
        "from": "n98",
        "to": "n99"
      },
      {
        "from": "n99",
        "to": "n100"
      }
    ]
  },
  "layout": {
    "image": "maropele-board",
    "aspectRatio": 1.0,
    "nodes": {
      "n1": {
        "x": 0.05,
        "y": 0.95
      },
      "n2": {
        "x": 0.15,
        "y": 0.95
      },
      "n3": {
        "x": 0.25,
        "y": 0.95
      },
      "n4": {
        "x": 0.35,
        "y": 0.95
      },
      "n5": {
        "x": 0.45,
        "y": 0.95
      },
      "n6": {
        "x": 0.55,
        "y": 0.95
      },
      "n7": {
        "x": 0.65,
        "y": 0.95
      },
      "n8": {
        "x": 0.75,
        "y": 0.95
      },
      "n9": {
        "x": 0.85,
        "y": 0.95
      },
      "n10": {
        "x": 0.95,
        "y": 0.95
      },
      "n11": {
        "x": 0.95,
        "y": 0.85
      },
      "n12": {
        "x": 0.85,
        "y": 0.85
      },
      "n13": {
        "x": 0.75,
        "y": 0.85
      },
      "n14": {
        "x": 0.65,
        "y": 0.85
      },
      "n15": {
        "x": 0.55,
        "y": 0.85
      },
      "n16": {
        "x": 0.45,
        "y": 0.85
      },
      "n17": {
        "x": 0.35,
        "y": 0.85
      },
      "n18": {
        "x": 0.25,
        "y": 0.85
      },
      "n19": {
        "x": 0.15,
        "y": 0.85
      },
      "n20": {
        "x": 0.05,
        "y": 0.85
      },
      "n21": {
        "x": 0.05,
        "y": 0.75
      },
      "n22": {
        "x": 0.15,
        "y": 0.75
      },
      "n23": {
        "x": 0.25,
        "y": 0.75
      },
      "n24": {
        "x": 0.35,
        "y": 0.75
      },
      "n25": {
        "x": 0.45,
        "y": 0.75
      },
      "n26": {
        "x": 0.55,
        "y": 0.75
      },
      "n27": {
        "x": 0.65,
        "y": 0.75
      },
      "n28": {
        "x": 0.75,
        "y": 0.75
      },
      "n29": {
        "x": 0.85,
        "y": 0.75
      },
      "n30": {
        "x": 0.95,
        "y": 0.75
      },
      "n31": {
        "x": 0.95,
        "y": 0.65
      },
      "n32": {
        "x": 0.85,
        "y": 0.65
      },
      "n33": {
        "x": 0.75,
        "y": 0.65
      },
      "n34": {
        "x": 0.65,
        "y": 0.65
      },
      "n35": {
        "x": 0.55,
        "y": 0.65
      },
      "n36": {
        "x": 0.45,
        "y": 0.65
      },
      "n37": {
        "x": 0.35,
        "y": 0.65
      },
      "n38": {
        "x": 0.25,
        "y": 0.65
      },
      "n39": {
        "x": 0.15,
        "y": 0.65
      },
      "n40": {
        "x": 0.05,
        "y": 0.65
      },
      "n41": {
        "x": 0.05,
        "y": 0.55
      },
      "n42": {
        "x": 0.15,
        "y": 0.55
      },
      "n43": {
        "x": 0.25,
        "y": 0.55
      },
      "n44": {
        "x": 0.35,
        "y": 0.55
      },
      "n45": {
        "x": 0.45,
        "y": 0.55
      },
      "n46": {
        "x": 0.55,
        "y": 0.55
      },
      "n47": {
        "x": 0.65,
        "y": 0.55
      },
      "n48": {
        "x": 0.75,
        "y": 0.55
      },
      "n49": {
        "x": 0.85,
        "y": 0.55
      },
      "n50": {
        "x": 0.95,
        "y": 0.55
      },
      "n51": {
        "x": 0.95,
        "y": 0.45
      },
      "n52": {
        "x": 0.85,
        "y": 0.45
      },
      "n53": {
        "x": 0.75,
        "y": 0.45
      },
      "n54": {
        "x": 0.65,
        "y": 0.45
      },
      "n55": {
        "x": 0.55,
        "y": 0.45
      },
      "n56": {
        "x": 0.45,
        "y": 0.45
      },
      "n57": {
        "x": 0.35,
        "y": 0.45
      },
      "n58": {
        "x": 0.25,
        "y": 0.45
      },
      "n59": {
        "x": 0.15,
        "y": 0.45
      },
      "n60": {
        "x": 0.05,
        "y": 0.45
      },
      "n61": {
        "x": 0.05,
        "y": 0.35
      },
      "n62": {
        "x": 0.15,
        "y": 0.35
      },
      "n63": {
        "x": 0.25,
        "y": 0.35
      },
      "n64": {
        "x": 0.35,
        "y": 0.35
      },
      "n65": {
        "x": 0.45,
        "y": 0.35
      },
      "n66": {
        "x": 0.55,
        "y": 0.35
      },
      "n67": {
        "x": 0.65,
        "y": 0.35
      },
      "n68": {
        "x": 0.75,
        "y": 0.35
      },
      "n69": {
        "x": 0.85,
        "y": 0.35
      },
      "n70": {
        "x": 0.95,
        "y": 0.35
      },
      "n71": {
        "x": 0.95,
        "y": 0.25
      },
      "n72": {
        "x": 0.85,
        "y": 0.25
      },
      "n73": {
        "x": 0.75,
        "y": 0.25
      },
      "n74": {
        "x": 0.65,
        "y": 0.25
      },
      "n75": {
        "x": 0.55,
        "y": 0.25
      },
      "n76": {
        "x": 0.45,
        "y": 0.25
      },
      "n77": {
        "x": 0.35,
        "y": 0.25
      },
      "n78": {
        "x": 0.25,
        "y": 0.25
      },
      "n79": {
        "x": 0.15,
        "y": 0.25
      },
      "n80": {
        "x": 0.05,
        "y": 0.25
      },
      "n81": {
        "x": 0.05,
        "y": 0.15
      },
      "n82": {
        "x": 0.15,
        "y": 0.15
      },
      "n83": {
        "x": 0.25,
        "y": 0.15
      },
      "n84": {
        "x": 0.35,
        "y": 0.15
      },
      "n85": {
        "x": 0.45,
        "y": 0.15
      },
      "n86": {
        "x": 0.55,
        "y": 0.15
      },
      "n87": {
        "x": 0.65,
        "y": 0.15
      },
      "n88": {
        "x": 0.75,
        "y": 0.15
      },
      "n89": {
        "x": 0.85,
        "y": 0.15
      },
      "n90": {
        "x": 0.95,
        "y": 0.15
      },
      "n91": {
        "x": 0.95,
        "y": 0.05
      },
      "n92": {
        "x": 0.85,
        "y": 0.05
      },
      "n93": {
        "x": 0.75,
        "y": 0.05
      },
      "n94": {
        "x": 0.65,
        "y": 0.05
      },
      "n95": {
        "x": 0.55,
        "y": 0.05
      },
      "n96": {
        "x": 0.45,
        "y": 0.05
      },
      "n97": {
        "x": 0.35,
        "y": 0.05
      },
      "n98": {
        "x": 0.25,
        "y": 0.05
      },
      "n99": {
        "x": 0.15,
        "y": 0.05
      },
      "n100": {
        "x": 0.05,
        "y": 0.05
      }
    }
  }
}

    """
}
