/*
 * Holds the whole Raz Jangal board as a single compile-time JSON string with two top-level
 * sections that share node ids: "logic" lists the nodes, their types and their connecting edges,
 * and "layout" gives each node an x/y pair plus the board image name and an aspect ratio. Nothing
 * here parses the text, so any reader must decode the JSON itself. Adding, removing or renaming a
 * node means editing its entry in logic.nodes, its edges, and its key in layout.nodes together.
 */
package ir.braranix.app.shared.engine.games.razjangal

/**
 * Raz Jangal board definition as raw JSON: the node graph ("logic") and
 * the normalized node positions on the board image ("layout").
 */
object RazJangalBoardJson {
    /**
     * Raw triple-quoted literal, so the surrounding newlines and indentation become part of the
     * value; that whitespace does not change the JSON. The text holds no "$", and one would start
     * a Kotlin template. Ids run n0 to n121 in both sections, all coordinates lie between 0 and 1,
     * and n0 is the START node, reachable only via n121. Every edge has "directed": false and is
     * listed once, lower-numbered id first, so an adjacency built from it must link both ends.
     * endNodes is an empty array, and n57 is the only CASTLE_GATE.
     */
    const val RAW_JSON =
        """
{
  "logic": {
    "version": 1,
    "startNodes": [
      "n0"
    ],
    "endNodes": [],
    "nodes": [
      {
        "id": "n0",
        "type": "START"
      },
      {
        "id": "n1",
        "type": "NORMAL"
      },
      {
        "id": "n2",
        "type": "TREE"
      },
      {
        "id": "n3",
        "type": "NORMAL"
      },
      {
        "id": "n4",
        "type": "NORMAL"
      },
      {
        "id": "n5",
        "type": "TREE"
      },
      {
        "id": "n6",
        "type": "NORMAL"
      },
      {
        "id": "n7",
        "type": "NORMAL"
      },
      {
        "id": "n8",
        "type": "TREE"
      },
      {
        "id": "n9",
        "type": "NORMAL"
      },
      {
        "id": "n10",
        "type": "NORMAL"
      },
      {
        "id": "n11",
        "type": "NORMAL"
      },
      {
        "id": "n12",
        "type": "NORMAL"
      },
      {
        "id": "n13",
        "type": "NORMAL"
      },
      {
        "id": "n14",
        "type": "NORMAL"
      },
      {
        "id": "n15",
        "type": "NORMAL"
      },
      {
        "id": "n16",
        "type": "TREE"
      },
      {
        "id": "n17",
        "type": "NORMAL"
      },
      {
        "id": "n18",
        "type": "NORMAL"
      },
      {
        "id": "n19",
        "type": "TREE"
      },
      {
        "id": "n20",
        "type": "NORMAL"
      },
      {
        "id": "n21",
        "type": "NORMAL"
      },
      {
        "id": "n22",
        "type": "NORMAL"
      },
      {
        "id": "n23",
        "type": "NORMAL"
      },
      {
        "id": "n24",
        "type": "NORMAL"
      },
      {
        "id": "n25",
        "type": "TREE"
      },
      {
        "id": "n26",
        "type": "NORMAL"
      },
      {
        "id": "n27",
        "type": "NORMAL"
      },
      {
        "id": "n28",
        "type": "NORMAL"
      },
      {
        "id": "n29",
        "type": "NORMAL"
      },
      {
        "id": "n30",
        "type": "NORMAL"
      },
      {
        "id": "n31",
        "type": "NORMAL"
      },
      {
        "id": "n32",
        "type": "NORMAL"
      },
      {
        "id": "n33",
        "type": "NORMAL"
      },
      {
        "id": "n34",
        "type": "NORMAL"
      },
      {
        "id": "n35",
        "type": "NORMAL"
      },
      {
        "id": "n36",
        "type": "NORMAL"
      },
      {
        "id": "n37",
        "type": "NORMAL"
      },
      {
        "id": "n38",
        "type": "NORMAL"
      },
      {
        "id": "n39",
        "type": "NORMAL"
      },
      {
        "id": "n40",
        "type": "NORMAL"
      },
      {
        "id": "n41",
        "type": "TREE"
      },
      {
        "id": "n42",
        "type": "NORMAL"
      },
      {
        "id": "n43",
        "type": "NORMAL"
      },
      {
        "id": "n44",
        "type": "NORMAL"
      },
      {
        "id": "n45",
        "type": "NORMAL"
      },
      {
        "id": "n46",
        "type": "NORMAL"
      },
      {
        "id": "n47",
        "type": "TREE"
      },
      {
        "id": "n48",
        "type": "NORMAL"
      },
      {
        "id": "n49",
        "type": "NORMAL"
      },
      {
        "id": "n50",
        "type": "NORMAL"
      },
      {
        "id": "n51",
        "type": "NORMAL"
      },
      {
        "id": "n52",
        "type": "NORMAL"
      },
      {
        "id": "n53",
        "type": "NORMAL"
      },
      {
        "id": "n54",
        "type": "TREE"
      },
      {
        "id": "n55",
        "type": "NORMAL"
      },
      {
        "id": "n56",
        "type": "NORMAL"
      },
      {
        "id": "n57",
        "type": "CASTLE_GATE"
      },
      {
        "id": "n58",
        "type": "NORMAL"
      },
      {
        "id": "n59",
        "type": "NORMAL"
      },
      {
        "id": "n60",
        "type": "NORMAL"
      },
      {
        "id": "n61",
        "type": "NORMAL"
      },
      {
        "id": "n62",
        "type": "NORMAL"
      },
      {
        "id": "n63",
        "type": "NORMAL"
      },
      {
        "id": "n64",
        "type": "NORMAL"
      },
      {
        "id": "n65",
        "type": "NORMAL"
      },
      {
        "id": "n66",
        "type": "NORMAL"
      },
      {
        "id": "n67",
        "type": "NORMAL"
      },
      {
        "id": "n68",
        "type": "NORMAL"
      },
      {
        "id": "n69",
        "type": "NORMAL"
      },
      {
        "id": "n70",
        "type": "NORMAL"
      },
      {
        "id": "n71",
        "type": "NORMAL"
      },
      {
        "id": "n72",
        "type": "NORMAL"
      },
      {
        "id": "n73",
        "type": "NORMAL"
      },
      {
        "id": "n74",
        "type": "NORMAL"
      },
      {
        "id": "n75",
        "type": "NORMAL"
      },
      {
        "id": "n76",
        "type": "NORMAL"
      },
      {
        "id": "n77",
        "type": "NORMAL"
      },
      {
        "id": "n78",
        "type": "NORMAL"
      },
      {
        "id": "n79",
        "type": "NORMAL"
      },
      {
        "id": "n80",
        "type": "NORMAL"
      },
      {
        "id": "n81",
        "type": "NORMAL"
      },
      {
        "id": "n82",
        "type": "NORMAL"
      },
      {
        "id": "n83",
        "type": "TREE"
      },
      {
        "id": "n84",
        "type": "NORMAL"
      },
      {
        "id": "n85",
        "type": "NORMAL"
      },
      {
        "id": "n86",
        "type": "NORMAL"
      },
      {
        "id": "n87",
        "type": "NORMAL"
      },
      {
        "id": "n88",
        "type": "NORMAL"
      },
      {
        "id": "n89",
        "type": "NORMAL"
      },
      {
        "id": "n90",
        "type": "NORMAL"
      },
      {
        "id": "n91",
        "type": "NORMAL"
      },
      {
        "id": "n92",
        "type": "NORMAL"
      },
      {
        "id": "n93",
        "type": "NORMAL"
      },
      {
        "id": "n94",
        "type": "NORMAL"
      },
      {
        "id": "n95",
        "type": "NORMAL"
      },
      {
        "id": "n96",
        "type": "NORMAL"
      },
      {
        "id": "n97",
        "type": "NORMAL"
      },
      {
        "id": "n98",
        "type": "TREE"
      },
      {
        "id": "n99",
        "type": "NORMAL"
      },
      {
        "id": "n100",
        "type": "NORMAL"
      },
      {
        "id": "n101",
        "type": "NORMAL"
      },
      {
        "id": "n102",
        "type": "NORMAL"
      },
      {
        "id": "n103",
        "type": "NORMAL"
      },
      {
        "id": "n104",
        "type": "NORMAL"
      },
      {
        "id": "n105",
        "type": "TREE"
      },
      {
        "id": "n106",
        "type": "NORMAL"
      },
      {
        "id": "n107",
        "type": "NORMAL"
      },
      {
        "id": "n108",
        "type": "NORMAL"
      },
      {
        "id": "n109",
        "type": "NORMAL"
      },
      {
        "id": "n110",
        "type": "NORMAL"
      },
      {
        "id": "n111",
        "type": "NORMAL"
      },
      {
        "id": "n112",
        "type": "NORMAL"
      },
      {
        "id": "n113",
        "type": "TREE"
      },
      {
        "id": "n114",
        "type": "NORMAL"
      },
      {
        "id": "n115",
        "type": "NORMAL"
      },
      {
        "id": "n116",
        "type": "NORMAL"
      },
      {
        "id": "n117",
        "type": "NORMAL"
      },
      {
        "id": "n118",
        "type": "NORMAL"
      },
      {
        "id": "n119",
        "type": "NORMAL"
      },
      {
        "id": "n120",
        "type": "NORMAL"
      },
      {
        "id": "n121",
        "type": "NORMAL"
      }
    ],
    "edges": [
      {
        "from": "n0",
        "to": "n121",
        "directed": false
      },
      {
        "from": "n1",
        "to": "n2",
        "directed": false
      },
      {
        "from": "n1",
        "to": "n13",
        "directed": false
      },
      {
        "from": "n1",
        "to": "n78",
        "directed": false
      },
      {
        "from": "n2",
        "to": "n3",
        "directed": false
      },
      {
        "from": "n2",
        "to": "n78",
        "directed": false
      },
      {
        "from": "n3",
        "to": "n4",
        "directed": false
      },
      {
        "from": "n4",
        "to": "n5",
        "directed": false
      },
      {
        "from": "n5",
        "to": "n6",
        "directed": false
      },
      {
        "from": "n6",
        "to": "n7",
        "directed": false
      },
      {
        "from": "n7",
        "to": "n8",
        "directed": false
      },
      {
        "from": "n8",
        "to": "n37",
        "directed": false
      },
      {
        "from": "n9",
        "to": "n36",
        "directed": false
      },
      {
        "from": "n9",
        "to": "n38",
        "directed": false
      },
      {
        "from": "n10",
        "to": "n14",
        "directed": false
      },
      {
        "from": "n10",
        "to": "n30",
        "directed": false
      },
      {
        "from": "n10",
        "to": "n32",
        "directed": false
      },
      {
        "from": "n11",
        "to": "n12",
        "directed": false
      },
      {
        "from": "n11",
        "to": "n31",
        "directed": false
      },
      {
        "from": "n12",
        "to": "n13",
        "directed": false
      },
      {
        "from": "n12",
        "to": "n23",
        "directed": false
      },
      {
        "from": "n14",
        "to": "n15",
        "directed": false
      },
      {
        "from": "n14",
        "to": "n30",
        "directed": false
      },
      {
        "from": "n15",
        "to": "n16",
        "directed": false
      },
      {
        "from": "n16",
        "to": "n17",
        "directed": false
      },
      {
        "from": "n17",
        "to": "n18",
        "directed": false
      },
      {
        "from": "n18",
        "to": "n19",
        "directed": false
      },
      {
        "from": "n19",
        "to": "n20",
        "directed": false
      },
      {
        "from": "n19",
        "to": "n70",
        "directed": false
      },
      {
        "from": "n20",
        "to": "n21",
        "directed": false
      },
      {
        "from": "n20",
        "to": "n70",
        "directed": false
      },
      {
        "from": "n21",
        "to": "n22",
        "directed": false
      },
      {
        "from": "n22",
        "to": "n23",
        "directed": false
      },
      {
        "from": "n22",
        "to": "n24",
        "directed": false
      },
      {
        "from": "n23",
        "to": "n24",
        "directed": false
      },
      {
        "from": "n24",
        "to": "n25",
        "directed": false
      },
      {
        "from": "n25",
        "to": "n26",
        "directed": false
      },
      {
        "from": "n26",
        "to": "n115",
        "directed": false
      },
      {
        "from": "n27",
        "to": "n44",
        "directed": false
      },
      {
        "from": "n27",
        "to": "n92",
        "directed": false
      },
      {
        "from": "n28",
        "to": "n29",
        "directed": false
      },
      {
        "from": "n28",
        "to": "n115",
        "directed": false
      },
      {
        "from": "n29",
        "to": "n30",
        "directed": false
      },
      {
        "from": "n31",
        "to": "n37",
        "directed": false
      },
      {
        "from": "n32",
        "to": "n33",
        "directed": false
      },
      {
        "from": "n33",
        "to": "n34",
        "directed": false
      },
      {
        "from": "n34",
        "to": "n35",
        "directed": false
      },
      {
        "from": "n35",
        "to": "n36",
        "directed": false
      },
      {
        "from": "n38",
        "to": "n39",
        "directed": false
      },
      {
        "from": "n38",
        "to": "n66",
        "directed": false
      },
      {
        "from": "n39",
        "to": "n40",
        "directed": false
      },
      {
        "from": "n40",
        "to": "n41",
        "directed": false
      },
      {
        "from": "n41",
        "to": "n42",
        "directed": false
      },
      {
        "from": "n42",
        "to": "n43",
        "directed": false
      },
      {
        "from": "n43",
        "to": "n116",
        "directed": false
      },
      {
        "from": "n44",
        "to": "n82",
        "directed": false
      },
      {
        "from": "n45",
        "to": "n46",
        "directed": false
      },
      {
        "from": "n45",
        "to": "n116",
        "directed": false
      },
      {
        "from": "n46",
        "to": "n56",
        "directed": false
      },
      {
        "from": "n46",
        "to": "n89",
        "directed": false
      },
      {
        "from": "n47",
        "to": "n88",
        "directed": false
      },
      {
        "from": "n47",
        "to": "n90",
        "directed": false
      },
      {
        "from": "n48",
        "to": "n49",
        "directed": false
      },
      {
        "from": "n48",
        "to": "n89",
        "directed": false
      },
      {
        "from": "n49",
        "to": "n50",
        "directed": false
      },
      {
        "from": "n50",
        "to": "n51",
        "directed": false
      },
      {
        "from": "n51",
        "to": "n52",
        "directed": false
      },
      {
        "from": "n52",
        "to": "n53",
        "directed": false
      },
      {
        "from": "n53",
        "to": "n54",
        "directed": false
      },
      {
        "from": "n54",
        "to": "n55",
        "directed": false
      },
      {
        "from": "n55",
        "to": "n57",
        "directed": false
      },
      {
        "from": "n55",
        "to": "n86",
        "directed": false
      },
      {
        "from": "n56",
        "to": "n57",
        "directed": false
      },
      {
        "from": "n57",
        "to": "n58",
        "directed": false
      },
      {
        "from": "n58",
        "to": "n59",
        "directed": false
      },
      {
        "from": "n59",
        "to": "n60",
        "directed": false
      },
      {
        "from": "n60",
        "to": "n61",
        "directed": false
      },
      {
        "from": "n61",
        "to": "n62",
        "directed": false
      },
      {
        "from": "n61",
        "to": "n68",
        "directed": false
      },
      {
        "from": "n62",
        "to": "n63",
        "directed": false
      },
      {
        "from": "n63",
        "to": "n64",
        "directed": false
      },
      {
        "from": "n64",
        "to": "n65",
        "directed": false
      },
      {
        "from": "n65",
        "to": "n66",
        "directed": false
      },
      {
        "from": "n67",
        "to": "n70",
        "directed": false
      },
      {
        "from": "n67",
        "to": "n72",
        "directed": false
      },
      {
        "from": "n68",
        "to": "n71",
        "directed": false
      },
      {
        "from": "n68",
        "to": "n84",
        "directed": false
      },
      {
        "from": "n69",
        "to": "n71",
        "directed": false
      },
      {
        "from": "n69",
        "to": "n83",
        "directed": false
      },
      {
        "from": "n69",
        "to": "n85",
        "directed": false
      },
      {
        "from": "n72",
        "to": "n73",
        "directed": false
      },
      {
        "from": "n72",
        "to": "n84",
        "directed": false
      },
      {
        "from": "n73",
        "to": "n74",
        "directed": false
      },
      {
        "from": "n74",
        "to": "n75",
        "directed": false
      },
      {
        "from": "n74",
        "to": "n79",
        "directed": false
      },
      {
        "from": "n75",
        "to": "n76",
        "directed": false
      },
      {
        "from": "n76",
        "to": "n87",
        "directed": false
      },
      {
        "from": "n76",
        "to": "n117",
        "directed": false
      },
      {
        "from": "n77",
        "to": "n86",
        "directed": false
      },
      {
        "from": "n77",
        "to": "n88",
        "directed": false
      },
      {
        "from": "n78",
        "to": "n87",
        "directed": false
      },
      {
        "from": "n79",
        "to": "n80",
        "directed": false
      },
      {
        "from": "n80",
        "to": "n81",
        "directed": false
      },
      {
        "from": "n80",
        "to": "n114",
        "directed": false
      },
      {
        "from": "n81",
        "to": "n82",
        "directed": false
      },
      {
        "from": "n82",
        "to": "n83",
        "directed": false
      },
      {
        "from": "n85",
        "to": "n86",
        "directed": false
      },
      {
        "from": "n90",
        "to": "n91",
        "directed": false
      },
      {
        "from": "n91",
        "to": "n92",
        "directed": false
      },
      {
        "from": "n92",
        "to": "n93",
        "directed": false
      },
      {
        "from": "n93",
        "to": "n94",
        "directed": false
      },
      {
        "from": "n94",
        "to": "n95",
        "directed": false
      },
      {
        "from": "n95",
        "to": "n96",
        "directed": false
      },
      {
        "from": "n95",
        "to": "n110",
        "directed": false
      },
      {
        "from": "n96",
        "to": "n97",
        "directed": false
      },
      {
        "from": "n96",
        "to": "n110",
        "directed": false
      },
      {
        "from": "n97",
        "to": "n98",
        "directed": false
      },
      {
        "from": "n98",
        "to": "n99",
        "directed": false
      },
      {
        "from": "n99",
        "to": "n100",
        "directed": false
      },
      {
        "from": "n100",
        "to": "n101",
        "directed": false
      },
      {
        "from": "n101",
        "to": "n102",
        "directed": false
      },
      {
        "from": "n102",
        "to": "n103",
        "directed": false
      },
      {
        "from": "n103",
        "to": "n104",
        "directed": false
      },
      {
        "from": "n104",
        "to": "n105",
        "directed": false
      },
      {
        "from": "n105",
        "to": "n106",
        "directed": false
      },
      {
        "from": "n106",
        "to": "n107",
        "directed": false
      },
      {
        "from": "n107",
        "to": "n108",
        "directed": false
      },
      {
        "from": "n107",
        "to": "n112",
        "directed": false
      },
      {
        "from": "n108",
        "to": "n109",
        "directed": false
      },
      {
        "from": "n109",
        "to": "n119",
        "directed": false
      },
      {
        "from": "n110",
        "to": "n111",
        "directed": false
      },
      {
        "from": "n111",
        "to": "n112",
        "directed": false
      },
      {
        "from": "n112",
        "to": "n113",
        "directed": false
      },
      {
        "from": "n113",
        "to": "n114",
        "directed": false
      },
      {
        "from": "n117",
        "to": "n118",
        "directed": false
      },
      {
        "from": "n118",
        "to": "n119",
        "directed": false
      },
      {
        "from": "n119",
        "to": "n120",
        "directed": false
      },
      {
        "from": "n120",
        "to": "n121",
        "directed": false
      }
    ]
  },
  "layout": {
    "image": "raz_jangal_board",
    "aspectRatio": 1.8389,
    "nodes": {
      "n0": {
        "x": 0.1252,
        "y": 0.5551
      },
      "n1": {
        "x": 0.3819,
        "y": 0.2953
      },
      "n2": {
        "x": 0.3443,
        "y": 0.3169
      },
      "n3": {
        "x": 0.3067,
        "y": 0.3083
      },
      "n4": {
        "x": 0.272,
        "y": 0.2864
      },
      "n5": {
        "x": 0.2449,
        "y": 0.2442
      },
      "n6": {
        "x": 0.2325,
        "y": 0.1854
      },
      "n7": {
        "x": 0.2474,
        "y": 0.1241
      },
      "n8": {
        "x": 0.3239,
        "y": 0.0698
      },
      "n9": {
        "x": 0.8886,
        "y": 0.2383
      },
      "n10": {
        "x": 0.7544,
        "y": 0.0817
      },
      "n11": {
        "x": 0.4207,
        "y": 0.1428
      },
      "n12": {
        "x": 0.4392,
        "y": 0.1948
      },
      "n13": {
        "x": 0.4165,
        "y": 0.2561
      },
      "n14": {
        "x": 0.7221,
        "y": 0.1027
      },
      "n15": {
        "x": 0.7263,
        "y": 0.1668
      },
      "n16": {
        "x": 0.7162,
        "y": 0.2262
      },
      "n17": {
        "x": 0.6913,
        "y": 0.2763
      },
      "n18": {
        "x": 0.6571,
        "y": 0.3107
      },
      "n19": {
        "x": 0.6208,
        "y": 0.3263
      },
      "n20": {
        "x": 0.5838,
        "y": 0.3119
      },
      "n21": {
        "x": 0.5435,
        "y": 0.2813
      },
      "n22": {
        "x": 0.5106,
        "y": 0.2445
      },
      "n23": {
        "x": 0.4687,
        "y": 0.2277
      },
      "n24": {
        "x": 0.494,
        "y": 0.1784
      },
      "n25": {
        "x": 0.5086,
        "y": 0.1136
      },
      "n26": {
        "x": 0.5412,
        "y": 0.0641
      },
      "n27": {
        "x": 0.5837,
        "y": 0.8295
      },
      "n28": {
        "x": 0.6177,
        "y": 0.0371
      },
      "n29": {
        "x": 0.6578,
        "y": 0.0362
      },
      "n30": {
        "x": 0.695,
        "y": 0.0506
      },
      "n31": {
        "x": 0.3945,
        "y": 0.0992
      },
      "n32": {
        "x": 0.7925,
        "y": 0.0864
      },
      "n33": {
        "x": 0.8981,
        "y": 0.0859
      },
      "n34": {
        "x": 0.928,
        "y": 0.1109
      },
      "n35": {
        "x": 0.9498,
        "y": 0.1606
      },
      "n36": {
        "x": 0.9195,
        "y": 0.2013
      },
      "n37": {
        "x": 0.3611,
        "y": 0.0677
      },
      "n38": {
        "x": 0.8804,
        "y": 0.2943
      },
      "n39": {
        "x": 0.928,
        "y": 0.3273
      },
      "n40": {
        "x": 0.9543,
        "y": 0.3709
      },
      "n41": {
        "x": 0.967,
        "y": 0.4336
      },
      "n42": {
        "x": 0.9695,
        "y": 0.4998
      },
      "n43": {
        "x": 0.969,
        "y": 0.5655
      },
      "n44": {
        "x": 0.5764,
        "y": 0.7714
      },
      "n45": {
        "x": 0.9498,
        "y": 0.6881
      },
      "n46": {
        "x": 0.923,
        "y": 0.7257
      },
      "n47": {
        "x": 0.6886,
        "y": 0.928
      },
      "n48": {
        "x": 0.9621,
        "y": 0.828
      },
      "n49": {
        "x": 0.9743,
        "y": 0.8861
      },
      "n50": {
        "x": 0.9459,
        "y": 0.9225
      },
      "n51": {
        "x": 0.9099,
        "y": 0.9349
      },
      "n52": {
        "x": 0.8734,
        "y": 0.9305
      },
      "n53": {
        "x": 0.841,
        "y": 0.9034
      },
      "n54": {
        "x": 0.8185,
        "y": 0.8529
      },
      "n55": {
        "x": 0.8166,
        "y": 0.7815
      },
      "n56": {
        "x": 0.8874,
        "y": 0.7323
      },
      "n57": {
        "x": 0.8503,
        "y": 0.7324
      },
      "n58": {
        "x": 0.8152,
        "y": 0.7068
      },
      "n59": {
        "x": 0.7837,
        "y": 0.6704
      },
      "n60": {
        "x": 0.7616,
        "y": 0.619
      },
      "n61": {
        "x": 0.7484,
        "y": 0.5587
      },
      "n62": {
        "x": 0.7432,
        "y": 0.4938
      },
      "n63": {
        "x": 0.7408,
        "y": 0.4284
      },
      "n64": {
        "x": 0.7468,
        "y": 0.3638
      },
      "n65": {
        "x": 0.7722,
        "y": 0.3212
      },
      "n66": {
        "x": 0.8052,
        "y": 0.2899
      },
      "n67": {
        "x": 0.5828,
        "y": 0.4341
      },
      "n68": {
        "x": 0.6305,
        "y": 0.5426
      },
      "n69": {
        "x": 0.6504,
        "y": 0.6798
      },
      "n70": {
        "x": 0.5959,
        "y": 0.3754
      },
      "n71": {
        "x": 0.6468,
        "y": 0.603
      },
      "n72": {
        "x": 0.5588,
        "y": 0.484
      },
      "n73": {
        "x": 0.5263,
        "y": 0.5014
      },
      "n74": {
        "x": 0.4915,
        "y": 0.5048
      },
      "n75": {
        "x": 0.4574,
        "y": 0.4873
      },
      "n76": {
        "x": 0.4234,
        "y": 0.4582
      },
      "n77": {
        "x": 0.7321,
        "y": 0.8248
      },
      "n78": {
        "x": 0.3787,
        "y": 0.3593
      },
      "n79": {
        "x": 0.498,
        "y": 0.5671
      },
      "n80": {
        "x": 0.5004,
        "y": 0.6347
      },
      "n81": {
        "x": 0.529,
        "y": 0.6776
      },
      "n82": {
        "x": 0.5642,
        "y": 0.7107
      },
      "n83": {
        "x": 0.6088,
        "y": 0.6992
      },
      "n84": {
        "x": 0.5882,
        "y": 0.5257
      },
      "n85": {
        "x": 0.6855,
        "y": 0.7215
      },
      "n86": {
        "x": 0.7184,
        "y": 0.764
      },
      "n87": {
        "x": 0.4093,
        "y": 0.399
      },
      "n88": {
        "x": 0.7217,
        "y": 0.8874
      },
      "n89": {
        "x": 0.9391,
        "y": 0.7797
      },
      "n90": {
        "x": 0.6447,
        "y": 0.9268
      },
      "n91": {
        "x": 0.6084,
        "y": 0.8987
      },
      "n92": {
        "x": 0.572,
        "y": 0.8867
      },
      "n93": {
        "x": 0.5363,
        "y": 0.8971
      },
      "n94": {
        "x": 0.5003,
        "y": 0.8845
      },
      "n95": {
        "x": 0.4651,
        "y": 0.8743
      },
      "n96": {
        "x": 0.4303,
        "y": 0.8731
      },
      "n97": {
        "x": 0.3979,
        "y": 0.901
      },
      "n98": {
        "x": 0.364,
        "y": 0.9299
      },
      "n99": {
        "x": 0.3261,
        "y": 0.9432
      },
      "n100": {
        "x": 0.2889,
        "y": 0.9353
      },
      "n101": {
        "x": 0.2579,
        "y": 0.9037
      },
      "n102": {
        "x": 0.2334,
        "y": 0.8548
      },
      "n103": {
        "x": 0.2262,
        "y": 0.7936
      },
      "n104": {
        "x": 0.245,
        "y": 0.7411
      },
      "n105": {
        "x": 0.2752,
        "y": 0.7104
      },
      "n106": {
        "x": 0.3115,
        "y": 0.6902
      },
      "n107": {
        "x": 0.3495,
        "y": 0.688
      },
      "n108": {
        "x": 0.343,
        "y": 0.6245
      },
      "n109": {
        "x": 0.3106,
        "y": 0.585
      },
      "n110": {
        "x": 0.4454,
        "y": 0.8112
      },
      "n111": {
        "x": 0.4261,
        "y": 0.7556
      },
      "n112": {
        "x": 0.388,
        "y": 0.7054
      },
      "n113": {
        "x": 0.4296,
        "y": 0.6925
      },
      "n114": {
        "x": 0.4682,
        "y": 0.6652
      },
      "n115": {
        "x": 0.5798,
        "y": 0.0467
      },
      "n116": {
        "x": 0.9613,
        "y": 0.6279
      },
      "n117": {
        "x": 0.3862,
        "y": 0.4861
      },
      "n118": {
        "x": 0.3476,
        "y": 0.5044
      },
      "n119": {
        "x": 0.3093,
        "y": 0.5244
      },
      "n120": {
        "x": 0.2003,
        "y": 0.5264
      },
      "n121": {
        "x": 0.1664,
        "y": 0.5524
      }
    }
  }
}

    """
}
