/*
 * Converts between a Ludo piece's per-arm progress count and the node ids of an embedded board
 * description, for a 4-arm and a 6-arm board. The companion builds each board once, on first
 * access, and of picks one by arm count. Within a board, the raw JSON is parsed only when
 * definition is first read, and logic, layout and graph are each derived from that parse on their
 * own first read. nodeAt, progressOf, yardNode and finishNode compute ids by arithmetic. They
 * agree with the graph only while the JSON keeps its id scheme and places each arm's start cell at
 * ring index arm * 13 + 7. armsFor maps the seats of a room to arms.
 */
package ir.braranix.app.shared.engine.games.ludo

import ir.braranix.app.shared.engine.board.BoardDefinition
import ir.braranix.app.shared.engine.board.BoardGraph
import ir.braranix.app.shared.engine.board.BoardLayout
import ir.braranix.app.shared.engine.board.BoardLoader
import ir.braranix.app.shared.engine.board.BoardLogic

/**
 * A Ludo board variant ([FOUR] or [SIX]) together with its parsed definition, graph and layout.
 *
 * The topology is the embedded board JSON: per arm 13 ring cells (one tagged as the arm's home
 * entry, one as its start), a 5-cell home lane, one finish node and a 4-node yard. The definition,
 * logic, layout and graph are parsed lazily on first use. Obtain an instance via [of].
 */
class LudoBoard private constructor(
    val arms: Int,
    private val rawJson: String,
) {
    /** The parsed board definition, resolved on first use. */
    val definition: BoardDefinition by lazy { BoardLoader.parseDefinition(rawJson) }

    /** The path topology: nodes, tags and edges. */
    val logic: BoardLogic by lazy { definition.logic }

    /** The board image and per-node coordinates; the embedded data always declares one. */
    val layout: BoardLayout by lazy { definition.layout!! }

    /** The graph built from [logic]. */
    val graph: BoardGraph by lazy { BoardGraph(logic) }

    /** Number of shared ring cells: [CELLS_PER_ARM] per arm. */
    val ringSize: Int = CELLS_PER_ARM * arms

    /** Progress value once a piece has crossed the home lane onto its finish node. */
    val finishProgress: Int = ringSize + HOME_LENGTH

    /** Ring index of arm [arm]'s start cell (the node tagged `start:<arm>`). */
    fun startIndex(arm: Int): Int = arm * CELLS_PER_ARM + 7
    /**
     * Builds the id of a piece's yard slot: arm 2, slot 3 gives y2_3. Neither number is
     * range-checked. The embedded boards define slots 0 until PIECES_PER_PLAYER for arms 0 until
     * arms, and any other pair yields an id that the board JSON does not contain. A yard id is the
     * only way to name the node of a piece whose progress is negative. nodeAt rejects such values,
     * and progressOf maps every id starting with y to -1 without reading its digits, so the slot
     * must be tracked outside these methods.
     */
    fun yardNode(arm: Int, slot: Int): String = "y${arm}_$slot"
    /**
     * Builds the finish node id, such as f3 for arm 3. It matches the JSON's endNodes entries and
     * equals nodeAt(arm, finishProgress). progressOf maps any id beginning with f back to
     * finishProgress without reading the digit after it, so that call cannot tell which arm's
     * finish node it was given.
     */
    fun finishNode(arm: Int): String = "f$arm"

    /**
     * The node id at [progress] on arm [arm]'s path: progress 0 is the arm's start cell, then the
     * ring, the home lane and finally the finish node. Negative progress (a piece in the yard)
     * has no single node.
     */
    fun nodeAt(arm: Int, progress: Int): String = when {
        // progressOf reports every yard piece as -1, and four yard slots share that value, so no
        // single id can be returned here; yard pieces are placed with yardNode and their slot
        // instead. error throws IllegalStateException, so passing a yard piece's progress fails at
        // run time instead of returning some ring cell.
        progress < 0 -> error("progress $progress has no node; yard nodes are per piece slot")
        // Progress 0 until ringSize walks the shared ring from the arm's start cell, wrapping with
        // the modulo. On the 4-arm board (ringSize 52), arm 0 starts at t7, and progress 51 gives
        // (7 + 51) % 52 = 6, which is t6. That is the cell tagged homeEntry:0 and the only ring
        // cell with an edge into h0_0. The last ring step lands on the arm's home entry because
        // that cell sits one index before the start cell. Arm 3 starts at t46, so its progress 10
        // gives (46 + 10) % 52 = 4, which is t4.
        progress < ringSize -> "t${(startIndex(arm) + progress) % ringSize}"
        // The next HOME_LENGTH values index the arm's own home lane. On the 4-arm board, progress
        // 52 gives h0_0 for arm 0 and progress 56 gives h0_4, matching the JSON's chain from the
        // home entry cell to the finish node. The lane index stays within 0 to 4 because this
        // branch runs only for progress from ringSize up to, but not including, finishProgress.
        // The 6-arm board works the same way, with progress 78 to 82.
        progress < finishProgress -> "h${arm}_${progress - ringSize}"
        // Exactly finishProgress (57 on the 4-arm board, 83 on the 6-arm board) is the finish
        // node. The order of the branches matters: each earlier condition is a strict upper bound,
        // so this one sees only values the others have not claimed. Any larger value falls to the
        // last branch and throws IllegalStateException. A move that would overshoot therefore has
        // to be rejected before a node is asked for.
        progress == finishProgress -> finishNode(arm)
        else -> error("progress $progress is past the finish ($finishProgress)")
    }

    /** The progress of a node on arm [arm]'s path (the inverse of [nodeAt]): `-1` for a yard
     * node, otherwise its position counted from the arm's start cell. */
    fun progressOf(arm: Int, nodeId: String): Int = when (nodeId.firstOrNull()) {
        'y' -> -1
        't' -> ((nodeId.substring(1).toInt() - startIndex(arm)) % ringSize + ringSize) % ringSize
        'h' -> ringSize + nodeId.substringAfter('_').toInt()
        'f' -> finishProgress
        else -> error("Unknown ludo node '$nodeId'")
    }

    /** True for cells on the shared ring. */
    fun isRingNode(nodeId: String): Boolean = nodeId.startsWith("t")

    /**
     * The arm assigned to each seat of a `playerCount`-sized room, in seat order: the first seat
     * always gets arm 0 and the others are spread over the board. A full room uses every arm.
     * Sizes outside 2..[arms] are rejected.
     */
    fun armsFor(playerCount: Int): List<Int> {
        // Rejects room sizes the tables below cannot serve, throwing IllegalArgumentException with
        // the board's arm count in the message. The 4-arm board accepts 2 to 4 players and the
        // 6-arm board accepts 2 to 6. A single player, zero or a negative count is refused as
        // well, so a one-seat room cannot get arms from this method.
        require(playerCount in 2..arms) { "A $arms-arm board seats 2..$arms players, got $playerCount" }
        // The tables are keyed on the board's arm count. The constructor is private and the
        // companion creates instances only for 4 and 6 arms, so the error branch runs only if an
        // instance with some other arm count were constructed. After the require above, every
        // playerCount reaching a table is covered by one of its entries.
        val table = when (arms) {
            // On the 4-arm board, two players take arms 0 and 2. Their start cells, t7 and t33,
            // are 26 cells apart, half of the 52-cell ring, so the two players begin opposite each
            // other.
            4 -> when (playerCount) {
                // Three players take three adjacent arms and leave arm 3 empty. Because of the
                // require above, the else branch here can only mean exactly 4 players, who fill
                // every arm.
                2 -> listOf(0, 2); 3 -> listOf(0, 1, 2); else -> listOf(0, 1, 2, 3)
            }
            // Each list below has exactly playerCount entries and starts with 0. The entries
            // increase strictly, so seat order follows the ring order of the chosen arms.
            6 -> when (playerCount) {
                // Two players get the opposite arms 0 and 3: start cells t7 and t46, 39 cells
                // apart on the 78-cell ring. Three players get arms 0, 2 and 4, each 26 cells from
                // the next. Four players get arms 0, 1, 3 and 4, two adjacent pairs facing each
                // other, which leaves arms 2 and 5 free. Five players take arms 0 to 4, and the
                // else branch means exactly six players.
                2 -> listOf(0, 3); 3 -> listOf(0, 2, 4); 4 -> listOf(0, 1, 3, 4)
                5 -> listOf(0, 1, 2, 3, 4); else -> listOf(0, 1, 2, 3, 4, 5)
            }
            else -> error("unsupported arm count $arms")
        }
        // Element i is the arm of seat i. The list's size equals playerCount, and its entries are
        // distinct arm numbers that nodeAt, yardNode and finishNode accept on this board. Each
        // call builds a fresh list through listOf and returns it as a read-only List, so the
        // mapping is the same for a given board and player count on every call.
        return table
    }

    /**
     * Holds the geometry constants that the instance arithmetic above depends on, together with
     * the two board instances. CELLS_PER_ARM and HOME_LENGTH must match the embedded JSON, which
     * has 13 ring nodes and 5 home nodes per arm. Changing either one without regenerating the
     * node ids and edges would make nodeAt and progressOf name nodes that are not connected the
     * way those methods assume. PIECES_PER_PLAYER likewise matches the four yard nodes each arm
     * has in the data.
     */
    companion object {
        /** Ring cells per arm. */
        const val CELLS_PER_ARM: Int = 13
        /** Cells in an arm's home lane. */
        const val HOME_LENGTH: Int = 5
        /** Pieces per player. */
        const val PIECES_PER_PLAYER: Int = 4

        /** Shared, lazily created board instances. */
        val FOUR: LudoBoard by lazy {
            // Builds the 4-arm board from a Kotlin raw string, so the JSON is taken literally with
            // no escape processing. A dollar sign would still start a string template and would
            // have to be written as ${'$'}. The data has 52 ring nodes, t0 to t51, joined by
            // directed edges into one loop that ends with t51 to t0. Each homeEntry cell has a
            // directed branch through the five cells of its arm's home lane to that arm's finish
            // node, and each yard node has an edge to its arm's start cell. All layout x and y
            // values lie between 0 and 1.
            LudoBoard(4, """
{
 "logic": {
  "version": 1,
  "startNodes": [
   "y0_0",
   "y0_1",
   "y0_2",
   "y0_3",
   "y1_0",
   "y1_1",
   "y1_2",
   "y1_3",
   "y2_0",
   "y2_1",
   "y2_2",
   "y2_3",
   "y3_0",
   "y3_1",
   "y3_2",
   "y3_3"
  ],
  "endNodes": [
   "f0",
   "f1",
   "f2",
   "f3"
  ],
  "nodes": [
   {
    "id": "t0",
    "type": "track"
   },
   {
    "id": "t1",
    "type": "track"
   },
   {
    "id": "t2",
    "type": "track"
   },
   {
    "id": "t3",
    "type": "track"
   },
   {
    "id": "t4",
    "type": "track"
   },
   {
    "id": "t5",
    "type": "track"
   },
   {
    "id": "t6",
    "type": "track",
    "tags": [
     "homeEntry:0"
    ]
   },
   {
    "id": "t7",
    "type": "start",
    "tags": [
     "start:0"
    ]
   },
   {
    "id": "t8",
    "type": "track"
   },
   {
    "id": "t9",
    "type": "track"
   },
   {
    "id": "t10",
    "type": "track"
   },
   {
    "id": "t11",
    "type": "track"
   },
   {
    "id": "t12",
    "type": "track"
   },
   {
    "id": "h0_0",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_1",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_2",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_3",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_4",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "f0",
    "type": "finish",
    "zone": "a0"
   },
   {
    "id": "t13",
    "type": "track"
   },
   {
    "id": "t14",
    "type": "track"
   },
   {
    "id": "t15",
    "type": "track"
   },
   {
    "id": "t16",
    "type": "track"
   },
   {
    "id": "t17",
    "type": "track"
   },
   {
    "id": "t18",
    "type": "track"
   },
   {
    "id": "t19",
    "type": "track",
    "tags": [
     "homeEntry:1"
    ]
   },
   {
    "id": "t20",
    "type": "start",
    "tags": [
     "start:1"
    ]
   },
   {
    "id": "t21",
    "type": "track"
   },
   {
    "id": "t22",
    "type": "track"
   },
   {
    "id": "t23",
    "type": "track"
   },
   {
    "id": "t24",
    "type": "track"
   },
   {
    "id": "t25",
    "type": "track"
   },
   {
    "id": "h1_0",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_1",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_2",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_3",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_4",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "f1",
    "type": "finish",
    "zone": "a1"
   },
   {
    "id": "t26",
    "type": "track"
   },
   {
    "id": "t27",
    "type": "track"
   },
   {
    "id": "t28",
    "type": "track"
   },
   {
    "id": "t29",
    "type": "track"
   },
   {
    "id": "t30",
    "type": "track"
   },
   {
    "id": "t31",
    "type": "track"
   },
   {
    "id": "t32",
    "type": "track",
    "tags": [
     "homeEntry:2"
    ]
   },
   {
    "id": "t33",
    "type": "start",
    "tags": [
     "start:2"
    ]
   },
   {
    "id": "t34",
    "type": "track"
   },
   {
    "id": "t35",
    "type": "track"
   },
   {
    "id": "t36",
    "type": "track"
   },
   {
    "id": "t37",
    "type": "track"
   },
   {
    "id": "t38",
    "type": "track"
   },
   {
    "id": "h2_0",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_1",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_2",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_3",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_4",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "f2",
    "type": "finish",
    "zone": "a2"
   },
   {
    "id": "t39",
    "type": "track"
   },
   {
    "id": "t40",
    "type": "track"
   },
   {
    "id": "t41",
    "type": "track"
   },
   {
    "id": "t42",
    "type": "track"
   },
   {
    "id": "t43",
    "type": "track"
   },
   {
    "id": "t44",
    "type": "track"
   },
   {
    "id": "t45",
    "type": "track",
    "tags": [
     "homeEntry:3"
    ]
   },
   {
    "id": "t46",
    "type": "start",
    "tags": [
     "start:3"
    ]
   },
   {
    "id": "t47",
    "type": "track"
   },
   {
    "id": "t48",
    "type": "track"
   },
   {
    "id": "t49",
    "type": "track"
   },
   {
    "id": "t50",
    "type": "track"
   },
   {
    "id": "t51",
    "type": "track"
   },
   {
    "id": "h3_0",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_1",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_2",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_3",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_4",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "f3",
    "type": "finish",
    "zone": "a3"
   },
   {
    "id": "y0_0",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_1",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_2",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_3",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y1_0",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_1",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_2",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_3",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y2_0",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_1",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_2",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_3",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y3_0",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_1",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_2",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_3",
    "type": "yard",
    "zone": "a3"
   }
  ],
  "edges": [
   {
    "from": "t0",
    "to": "t1",
    "directed": true
   },
   {
    "from": "t1",
    "to": "t2",
    "directed": true
   },
   {
    "from": "t2",
    "to": "t3",
    "directed": true
   },
   {
    "from": "t3",
    "to": "t4",
    "directed": true
   },
   {
    "from": "t4",
    "to": "t5",
    "directed": true
   },
   {
    "from": "t5",
    "to": "t6",
    "directed": true
   },
   {
    "from": "t6",
    "to": "t7",
    "directed": true
   },
   {
    "from": "t7",
    "to": "t8",
    "directed": true
   },
   {
    "from": "t8",
    "to": "t9",
    "directed": true
   },
   {
    "from": "t9",
    "to": "t10",
    "directed": true
   },
   {
    "from": "t10",
    "to": "t11",
    "directed": true
   },
   {
    "from": "t11",
    "to": "t12",
    "directed": true
   },
   {
    "from": "t12",
    "to": "t13",
    "directed": true
   },
   {
    "from": "t13",
    "to": "t14",
    "directed": true
   },
   {
    "from": "t14",
    "to": "t15",
    "directed": true
   },
   {
    "from": "t15",
    "to": "t16",
    "directed": true
   },
   {
    "from": "t16",
    "to": "t17",
    "directed": true
   },
   {
    "from": "t17",
    "to": "t18",
    "directed": true
   },
   {
    "from": "t18",
    "to": "t19",
    "directed": true
   },
   {
    "from": "t19",
    "to": "t20",
    "directed": true
   },
   {
    "from": "t20",
    "to": "t21",
    "directed": true
   },
   {
    "from": "t21",
    "to": "t22",
    "directed": true
   },
   {
    "from": "t22",
    "to": "t23",
    "directed": true
   },
   {
    "from": "t23",
    "to": "t24",
    "directed": true
   },
   {
    "from": "t24",
    "to": "t25",
    "directed": true
   },
   {
    "from": "t25",
    "to": "t26",
    "directed": true
   },
   {
    "from": "t26",
    "to": "t27",
    "directed": true
   },
   {
    "from": "t27",
    "to": "t28",
    "directed": true
   },
   {
    "from": "t28",
    "to": "t29",
    "directed": true
   },
   {
    "from": "t29",
    "to": "t30",
    "directed": true
   },
   {
    "from": "t30",
    "to": "t31",
    "directed": true
   },
   {
    "from": "t31",
    "to": "t32",
    "directed": true
   },
   {
    "from": "t32",
    "to": "t33",
    "directed": true
   },
   {
    "from": "t33",
    "to": "t34",
    "directed": true
   },
   {
    "from": "t34",
    "to": "t35",
    "directed": true
   },
   {
    "from": "t35",
    "to": "t36",
    "directed": true
   },
   {
    "from": "t36",
    "to": "t37",
    "directed": true
   },
   {
    "from": "t37",
    "to": "t38",
    "directed": true
   },
   {
    "from": "t38",
    "to": "t39",
    "directed": true
   },
   {
    "from": "t39",
    "to": "t40",
    "directed": true
   },
   {
    "from": "t40",
    "to": "t41",
    "directed": true
   },
   {
    "from": "t41",
    "to": "t42",
    "directed": true
   },
   {
    "from": "t42",
    "to": "t43",
    "directed": true
   },
   {
    "from": "t43",
    "to": "t44",
    "directed": true
   },
   {
    "from": "t44",
    "to": "t45",
    "directed": true
   },
   {
    "from": "t45",
    "to": "t46",
    "directed": true
   },
   {
    "from": "t46",
    "to": "t47",
    "directed": true
   },
   {
    "from": "t47",
    "to": "t48",
    "directed": true
   },
   {
    "from": "t48",
    "to": "t49",
    "directed": true
   },
   {
    "from": "t49",
    "to": "t50",
    "directed": true
   },
   {
    "from": "t50",
    "to": "t51",
    "directed": true
   },
   {
    "from": "t51",
    "to": "t0",
    "directed": true
   },
   {
    "from": "t6",
    "to": "h0_0",
    "directed": true
   },
   {
    "from": "h0_0",
    "to": "h0_1",
    "directed": true
   },
   {
    "from": "h0_1",
    "to": "h0_2",
    "directed": true
   },
   {
    "from": "h0_2",
    "to": "h0_3",
    "directed": true
   },
   {
    "from": "h0_3",
    "to": "h0_4",
    "directed": true
   },
   {
    "from": "h0_4",
    "to": "f0",
    "directed": true
   },
   {
    "from": "y0_0",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_1",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_2",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_3",
    "to": "t7",
    "directed": true
   },
   {
    "from": "t19",
    "to": "h1_0",
    "directed": true
   },
   {
    "from": "h1_0",
    "to": "h1_1",
    "directed": true
   },
   {
    "from": "h1_1",
    "to": "h1_2",
    "directed": true
   },
   {
    "from": "h1_2",
    "to": "h1_3",
    "directed": true
   },
   {
    "from": "h1_3",
    "to": "h1_4",
    "directed": true
   },
   {
    "from": "h1_4",
    "to": "f1",
    "directed": true
   },
   {
    "from": "y1_0",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_1",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_2",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_3",
    "to": "t20",
    "directed": true
   },
   {
    "from": "t32",
    "to": "h2_0",
    "directed": true
   },
   {
    "from": "h2_0",
    "to": "h2_1",
    "directed": true
   },
   {
    "from": "h2_1",
    "to": "h2_2",
    "directed": true
   },
   {
    "from": "h2_2",
    "to": "h2_3",
    "directed": true
   },
   {
    "from": "h2_3",
    "to": "h2_4",
    "directed": true
   },
   {
    "from": "h2_4",
    "to": "f2",
    "directed": true
   },
   {
    "from": "y2_0",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_1",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_2",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_3",
    "to": "t33",
    "directed": true
   },
   {
    "from": "t45",
    "to": "h3_0",
    "directed": true
   },
   {
    "from": "h3_0",
    "to": "h3_1",
    "directed": true
   },
   {
    "from": "h3_1",
    "to": "h3_2",
    "directed": true
   },
   {
    "from": "h3_2",
    "to": "h3_3",
    "directed": true
   },
   {
    "from": "h3_3",
    "to": "h3_4",
    "directed": true
   },
   {
    "from": "h3_4",
    "to": "f3",
    "directed": true
   },
   {
    "from": "y3_0",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_1",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_2",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_3",
    "to": "t46",
    "directed": true
   }
  ]
 },
 "layout": {
  "image": "ludo4_board",
  "aspectRatio": 1.0,
  "nodes": {
   "t0": {
    "x": 0.56571,
    "y": 0.63143
   },
   "t1": {
    "x": 0.56571,
    "y": 0.69714
   },
   "t2": {
    "x": 0.56571,
    "y": 0.76286
   },
   "t3": {
    "x": 0.56571,
    "y": 0.82857
   },
   "t4": {
    "x": 0.56571,
    "y": 0.89429
   },
   "t5": {
    "x": 0.56571,
    "y": 0.96
   },
   "t6": {
    "x": 0.5,
    "y": 0.96
   },
   "t7": {
    "x": 0.43429,
    "y": 0.96
   },
   "t8": {
    "x": 0.43429,
    "y": 0.89429
   },
   "t9": {
    "x": 0.43429,
    "y": 0.82857
   },
   "t10": {
    "x": 0.43429,
    "y": 0.76286
   },
   "t11": {
    "x": 0.43429,
    "y": 0.69714
   },
   "t12": {
    "x": 0.43429,
    "y": 0.63143
   },
   "h0_0": {
    "x": 0.5,
    "y": 0.89429
   },
   "h0_1": {
    "x": 0.5,
    "y": 0.82857
   },
   "h0_2": {
    "x": 0.5,
    "y": 0.76286
   },
   "h0_3": {
    "x": 0.5,
    "y": 0.69714
   },
   "h0_4": {
    "x": 0.5,
    "y": 0.63143
   },
   "f0": {
    "x": 0.5,
    "y": 0.56571
   },
   "t13": {
    "x": 0.36857,
    "y": 0.56571
   },
   "t14": {
    "x": 0.30286,
    "y": 0.56571
   },
   "t15": {
    "x": 0.23714,
    "y": 0.56571
   },
   "t16": {
    "x": 0.17143,
    "y": 0.56571
   },
   "t17": {
    "x": 0.10571,
    "y": 0.56571
   },
   "t18": {
    "x": 0.04,
    "y": 0.56571
   },
   "t19": {
    "x": 0.04,
    "y": 0.5
   },
   "t20": {
    "x": 0.04,
    "y": 0.43429
   },
   "t21": {
    "x": 0.10571,
    "y": 0.43429
   },
   "t22": {
    "x": 0.17143,
    "y": 0.43429
   },
   "t23": {
    "x": 0.23714,
    "y": 0.43429
   },
   "t24": {
    "x": 0.30286,
    "y": 0.43429
   },
   "t25": {
    "x": 0.36857,
    "y": 0.43429
   },
   "h1_0": {
    "x": 0.10571,
    "y": 0.5
   },
   "h1_1": {
    "x": 0.17143,
    "y": 0.5
   },
   "h1_2": {
    "x": 0.23714,
    "y": 0.5
   },
   "h1_3": {
    "x": 0.30286,
    "y": 0.5
   },
   "h1_4": {
    "x": 0.36857,
    "y": 0.5
   },
   "f1": {
    "x": 0.43429,
    "y": 0.5
   },
   "t26": {
    "x": 0.43429,
    "y": 0.36857
   },
   "t27": {
    "x": 0.43429,
    "y": 0.30286
   },
   "t28": {
    "x": 0.43429,
    "y": 0.23714
   },
   "t29": {
    "x": 0.43429,
    "y": 0.17143
   },
   "t30": {
    "x": 0.43429,
    "y": 0.10571
   },
   "t31": {
    "x": 0.43429,
    "y": 0.04
   },
   "t32": {
    "x": 0.5,
    "y": 0.04
   },
   "t33": {
    "x": 0.56571,
    "y": 0.04
   },
   "t34": {
    "x": 0.56571,
    "y": 0.10571
   },
   "t35": {
    "x": 0.56571,
    "y": 0.17143
   },
   "t36": {
    "x": 0.56571,
    "y": 0.23714
   },
   "t37": {
    "x": 0.56571,
    "y": 0.30286
   },
   "t38": {
    "x": 0.56571,
    "y": 0.36857
   },
   "h2_0": {
    "x": 0.5,
    "y": 0.10571
   },
   "h2_1": {
    "x": 0.5,
    "y": 0.17143
   },
   "h2_2": {
    "x": 0.5,
    "y": 0.23714
   },
   "h2_3": {
    "x": 0.5,
    "y": 0.30286
   },
   "h2_4": {
    "x": 0.5,
    "y": 0.36857
   },
   "f2": {
    "x": 0.5,
    "y": 0.43429
   },
   "t39": {
    "x": 0.63143,
    "y": 0.43429
   },
   "t40": {
    "x": 0.69714,
    "y": 0.43429
   },
   "t41": {
    "x": 0.76286,
    "y": 0.43429
   },
   "t42": {
    "x": 0.82857,
    "y": 0.43429
   },
   "t43": {
    "x": 0.89429,
    "y": 0.43429
   },
   "t44": {
    "x": 0.96,
    "y": 0.43429
   },
   "t45": {
    "x": 0.96,
    "y": 0.5
   },
   "t46": {
    "x": 0.96,
    "y": 0.56571
   },
   "t47": {
    "x": 0.89429,
    "y": 0.56571
   },
   "t48": {
    "x": 0.82857,
    "y": 0.56571
   },
   "t49": {
    "x": 0.76286,
    "y": 0.56571
   },
   "t50": {
    "x": 0.69714,
    "y": 0.56571
   },
   "t51": {
    "x": 0.63143,
    "y": 0.56571
   },
   "h3_0": {
    "x": 0.89429,
    "y": 0.5
   },
   "h3_1": {
    "x": 0.82857,
    "y": 0.5
   },
   "h3_2": {
    "x": 0.76286,
    "y": 0.5
   },
   "h3_3": {
    "x": 0.69714,
    "y": 0.5
   },
   "h3_4": {
    "x": 0.63143,
    "y": 0.5
   },
   "f3": {
    "x": 0.56571,
    "y": 0.5
   },
   "y0_0": {
    "x": 0.3067,
    "y": 0.75092
   },
   "y0_1": {
    "x": 0.24908,
    "y": 0.6933
   },
   "y0_2": {
    "x": 0.24908,
    "y": 0.80854
   },
   "y0_3": {
    "x": 0.19146,
    "y": 0.75092
   },
   "y1_0": {
    "x": 0.24908,
    "y": 0.3067
   },
   "y1_1": {
    "x": 0.3067,
    "y": 0.24908
   },
   "y1_2": {
    "x": 0.19146,
    "y": 0.24908
   },
   "y1_3": {
    "x": 0.24908,
    "y": 0.19146
   },
   "y2_0": {
    "x": 0.6933,
    "y": 0.24908
   },
   "y2_1": {
    "x": 0.75092,
    "y": 0.3067
   },
   "y2_2": {
    "x": 0.75092,
    "y": 0.19146
   },
   "y2_3": {
    "x": 0.80854,
    "y": 0.24908
   },
   "y3_0": {
    "x": 0.75092,
    "y": 0.6933
   },
   "y3_1": {
    "x": 0.6933,
    "y": 0.75092
   },
   "y3_2": {
    "x": 0.80854,
    "y": 0.75092
   },
   "y3_3": {
    "x": 0.75092,
    "y": 0.80854
   }
  }
 }
}

    """)
        }

        /**
         * Built only on first access and independently of FOUR, so a program that uses only one
         * variant never builds or parses the other. Even after this instance exists, its JSON is
         * parsed only when definition, or a property derived from it, is first read.
         */
        val SIX: LudoBoard by lazy {
            // The data has the same structure as the 4-arm board, extended to six arms. It has 78
            // ring nodes, t0 to t77, with t77 looping back to t0. The start cells are t7, t20,
            // t33, t46, t59 and t72 (arm * 13 + 7), and each home entry sits one index earlier.
            // There are six home lanes and six finish nodes, and the 24 yard nodes are listed as
            // startNodes. This board has its own image key and its own coordinates, so layout data
            // is not shared between the two variants.
            LudoBoard(6, """
{
 "logic": {
  "version": 1,
  "startNodes": [
   "y0_0",
   "y0_1",
   "y0_2",
   "y0_3",
   "y1_0",
   "y1_1",
   "y1_2",
   "y1_3",
   "y2_0",
   "y2_1",
   "y2_2",
   "y2_3",
   "y3_0",
   "y3_1",
   "y3_2",
   "y3_3",
   "y4_0",
   "y4_1",
   "y4_2",
   "y4_3",
   "y5_0",
   "y5_1",
   "y5_2",
   "y5_3"
  ],
  "endNodes": [
   "f0",
   "f1",
   "f2",
   "f3",
   "f4",
   "f5"
  ],
  "nodes": [
   {
    "id": "t0",
    "type": "track"
   },
   {
    "id": "t1",
    "type": "track"
   },
   {
    "id": "t2",
    "type": "track"
   },
   {
    "id": "t3",
    "type": "track"
   },
   {
    "id": "t4",
    "type": "track"
   },
   {
    "id": "t5",
    "type": "track"
   },
   {
    "id": "t6",
    "type": "track",
    "tags": [
     "homeEntry:0"
    ]
   },
   {
    "id": "t7",
    "type": "start",
    "tags": [
     "start:0"
    ]
   },
   {
    "id": "t8",
    "type": "track"
   },
   {
    "id": "t9",
    "type": "track"
   },
   {
    "id": "t10",
    "type": "track"
   },
   {
    "id": "t11",
    "type": "track"
   },
   {
    "id": "t12",
    "type": "track"
   },
   {
    "id": "h0_0",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_1",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_2",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_3",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "h0_4",
    "type": "home",
    "zone": "a0"
   },
   {
    "id": "f0",
    "type": "finish",
    "zone": "a0"
   },
   {
    "id": "t13",
    "type": "track"
   },
   {
    "id": "t14",
    "type": "track"
   },
   {
    "id": "t15",
    "type": "track"
   },
   {
    "id": "t16",
    "type": "track"
   },
   {
    "id": "t17",
    "type": "track"
   },
   {
    "id": "t18",
    "type": "track"
   },
   {
    "id": "t19",
    "type": "track",
    "tags": [
     "homeEntry:1"
    ]
   },
   {
    "id": "t20",
    "type": "start",
    "tags": [
     "start:1"
    ]
   },
   {
    "id": "t21",
    "type": "track"
   },
   {
    "id": "t22",
    "type": "track"
   },
   {
    "id": "t23",
    "type": "track"
   },
   {
    "id": "t24",
    "type": "track"
   },
   {
    "id": "t25",
    "type": "track"
   },
   {
    "id": "h1_0",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_1",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_2",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_3",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "h1_4",
    "type": "home",
    "zone": "a1"
   },
   {
    "id": "f1",
    "type": "finish",
    "zone": "a1"
   },
   {
    "id": "t26",
    "type": "track"
   },
   {
    "id": "t27",
    "type": "track"
   },
   {
    "id": "t28",
    "type": "track"
   },
   {
    "id": "t29",
    "type": "track"
   },
   {
    "id": "t30",
    "type": "track"
   },
   {
    "id": "t31",
    "type": "track"
   },
   {
    "id": "t32",
    "type": "track",
    "tags": [
     "homeEntry:2"
    ]
   },
   {
    "id": "t33",
    "type": "start",
    "tags": [
     "start:2"
    ]
   },
   {
    "id": "t34",
    "type": "track"
   },
   {
    "id": "t35",
    "type": "track"
   },
   {
    "id": "t36",
    "type": "track"
   },
   {
    "id": "t37",
    "type": "track"
   },
   {
    "id": "t38",
    "type": "track"
   },
   {
    "id": "h2_0",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_1",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_2",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_3",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "h2_4",
    "type": "home",
    "zone": "a2"
   },
   {
    "id": "f2",
    "type": "finish",
    "zone": "a2"
   },
   {
    "id": "t39",
    "type": "track"
   },
   {
    "id": "t40",
    "type": "track"
   },
   {
    "id": "t41",
    "type": "track"
   },
   {
    "id": "t42",
    "type": "track"
   },
   {
    "id": "t43",
    "type": "track"
   },
   {
    "id": "t44",
    "type": "track"
   },
   {
    "id": "t45",
    "type": "track",
    "tags": [
     "homeEntry:3"
    ]
   },
   {
    "id": "t46",
    "type": "start",
    "tags": [
     "start:3"
    ]
   },
   {
    "id": "t47",
    "type": "track"
   },
   {
    "id": "t48",
    "type": "track"
   },
   {
    "id": "t49",
    "type": "track"
   },
   {
    "id": "t50",
    "type": "track"
   },
   {
    "id": "t51",
    "type": "track"
   },
   {
    "id": "h3_0",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_1",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_2",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_3",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "h3_4",
    "type": "home",
    "zone": "a3"
   },
   {
    "id": "f3",
    "type": "finish",
    "zone": "a3"
   },
   {
    "id": "t52",
    "type": "track"
   },
   {
    "id": "t53",
    "type": "track"
   },
   {
    "id": "t54",
    "type": "track"
   },
   {
    "id": "t55",
    "type": "track"
   },
   {
    "id": "t56",
    "type": "track"
   },
   {
    "id": "t57",
    "type": "track"
   },
   {
    "id": "t58",
    "type": "track",
    "tags": [
     "homeEntry:4"
    ]
   },
   {
    "id": "t59",
    "type": "start",
    "tags": [
     "start:4"
    ]
   },
   {
    "id": "t60",
    "type": "track"
   },
   {
    "id": "t61",
    "type": "track"
   },
   {
    "id": "t62",
    "type": "track"
   },
   {
    "id": "t63",
    "type": "track"
   },
   {
    "id": "t64",
    "type": "track"
   },
   {
    "id": "h4_0",
    "type": "home",
    "zone": "a4"
   },
   {
    "id": "h4_1",
    "type": "home",
    "zone": "a4"
   },
   {
    "id": "h4_2",
    "type": "home",
    "zone": "a4"
   },
   {
    "id": "h4_3",
    "type": "home",
    "zone": "a4"
   },
   {
    "id": "h4_4",
    "type": "home",
    "zone": "a4"
   },
   {
    "id": "f4",
    "type": "finish",
    "zone": "a4"
   },
   {
    "id": "t65",
    "type": "track"
   },
   {
    "id": "t66",
    "type": "track"
   },
   {
    "id": "t67",
    "type": "track"
   },
   {
    "id": "t68",
    "type": "track"
   },
   {
    "id": "t69",
    "type": "track"
   },
   {
    "id": "t70",
    "type": "track"
   },
   {
    "id": "t71",
    "type": "track",
    "tags": [
     "homeEntry:5"
    ]
   },
   {
    "id": "t72",
    "type": "start",
    "tags": [
     "start:5"
    ]
   },
   {
    "id": "t73",
    "type": "track"
   },
   {
    "id": "t74",
    "type": "track"
   },
   {
    "id": "t75",
    "type": "track"
   },
   {
    "id": "t76",
    "type": "track"
   },
   {
    "id": "t77",
    "type": "track"
   },
   {
    "id": "h5_0",
    "type": "home",
    "zone": "a5"
   },
   {
    "id": "h5_1",
    "type": "home",
    "zone": "a5"
   },
   {
    "id": "h5_2",
    "type": "home",
    "zone": "a5"
   },
   {
    "id": "h5_3",
    "type": "home",
    "zone": "a5"
   },
   {
    "id": "h5_4",
    "type": "home",
    "zone": "a5"
   },
   {
    "id": "f5",
    "type": "finish",
    "zone": "a5"
   },
   {
    "id": "y0_0",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_1",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_2",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y0_3",
    "type": "yard",
    "zone": "a0"
   },
   {
    "id": "y1_0",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_1",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_2",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y1_3",
    "type": "yard",
    "zone": "a1"
   },
   {
    "id": "y2_0",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_1",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_2",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y2_3",
    "type": "yard",
    "zone": "a2"
   },
   {
    "id": "y3_0",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_1",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_2",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y3_3",
    "type": "yard",
    "zone": "a3"
   },
   {
    "id": "y4_0",
    "type": "yard",
    "zone": "a4"
   },
   {
    "id": "y4_1",
    "type": "yard",
    "zone": "a4"
   },
   {
    "id": "y4_2",
    "type": "yard",
    "zone": "a4"
   },
   {
    "id": "y4_3",
    "type": "yard",
    "zone": "a4"
   },
   {
    "id": "y5_0",
    "type": "yard",
    "zone": "a5"
   },
   {
    "id": "y5_1",
    "type": "yard",
    "zone": "a5"
   },
   {
    "id": "y5_2",
    "type": "yard",
    "zone": "a5"
   },
   {
    "id": "y5_3",
    "type": "yard",
    "zone": "a5"
   }
  ],
  "edges": [
   {
    "from": "t0",
    "to": "t1",
    "directed": true
   },
   {
    "from": "t1",
    "to": "t2",
    "directed": true
   },
   {
    "from": "t2",
    "to": "t3",
    "directed": true
   },
   {
    "from": "t3",
    "to": "t4",
    "directed": true
   },
   {
    "from": "t4",
    "to": "t5",
    "directed": true
   },
   {
    "from": "t5",
    "to": "t6",
    "directed": true
   },
   {
    "from": "t6",
    "to": "t7",
    "directed": true
   },
   {
    "from": "t7",
    "to": "t8",
    "directed": true
   },
   {
    "from": "t8",
    "to": "t9",
    "directed": true
   },
   {
    "from": "t9",
    "to": "t10",
    "directed": true
   },
   {
    "from": "t10",
    "to": "t11",
    "directed": true
   },
   {
    "from": "t11",
    "to": "t12",
    "directed": true
   },
   {
    "from": "t12",
    "to": "t13",
    "directed": true
   },
   {
    "from": "t13",
    "to": "t14",
    "directed": true
   },
   {
    "from": "t14",
    "to": "t15",
    "directed": true
   },
   {
    "from": "t15",
    "to": "t16",
    "directed": true
   },
   {
    "from": "t16",
    "to": "t17",
    "directed": true
   },
   {
    "from": "t17",
    "to": "t18",
    "directed": true
   },
   {
    "from": "t18",
    "to": "t19",
    "directed": true
   },
   {
    "from": "t19",
    "to": "t20",
    "directed": true
   },
   {
    "from": "t20",
    "to": "t21",
    "directed": true
   },
   {
    "from": "t21",
    "to": "t22",
    "directed": true
   },
   {
    "from": "t22",
    "to": "t23",
    "directed": true
   },
   {
    "from": "t23",
    "to": "t24",
    "directed": true
   },
   {
    "from": "t24",
    "to": "t25",
    "directed": true
   },
   {
    "from": "t25",
    "to": "t26",
    "directed": true
   },
   {
    "from": "t26",
    "to": "t27",
    "directed": true
   },
   {
    "from": "t27",
    "to": "t28",
    "directed": true
   },
   {
    "from": "t28",
    "to": "t29",
    "directed": true
   },
   {
    "from": "t29",
    "to": "t30",
    "directed": true
   },
   {
    "from": "t30",
    "to": "t31",
    "directed": true
   },
   {
    "from": "t31",
    "to": "t32",
    "directed": true
   },
   {
    "from": "t32",
    "to": "t33",
    "directed": true
   },
   {
    "from": "t33",
    "to": "t34",
    "directed": true
   },
   {
    "from": "t34",
    "to": "t35",
    "directed": true
   },
   {
    "from": "t35",
    "to": "t36",
    "directed": true
   },
   {
    "from": "t36",
    "to": "t37",
    "directed": true
   },
   {
    "from": "t37",
    "to": "t38",
    "directed": true
   },
   {
    "from": "t38",
    "to": "t39",
    "directed": true
   },
   {
    "from": "t39",
    "to": "t40",
    "directed": true
   },
   {
    "from": "t40",
    "to": "t41",
    "directed": true
   },
   {
    "from": "t41",
    "to": "t42",
    "directed": true
   },
   {
    "from": "t42",
    "to": "t43",
    "directed": true
   },
   {
    "from": "t43",
    "to": "t44",
    "directed": true
   },
   {
    "from": "t44",
    "to": "t45",
    "directed": true
   },
   {
    "from": "t45",
    "to": "t46",
    "directed": true
   },
   {
    "from": "t46",
    "to": "t47",
    "directed": true
   },
   {
    "from": "t47",
    "to": "t48",
    "directed": true
   },
   {
    "from": "t48",
    "to": "t49",
    "directed": true
   },
   {
    "from": "t49",
    "to": "t50",
    "directed": true
   },
   {
    "from": "t50",
    "to": "t51",
    "directed": true
   },
   {
    "from": "t51",
    "to": "t52",
    "directed": true
   },
   {
    "from": "t52",
    "to": "t53",
    "directed": true
   },
   {
    "from": "t53",
    "to": "t54",
    "directed": true
   },
   {
    "from": "t54",
    "to": "t55",
    "directed": true
   },
   {
    "from": "t55",
    "to": "t56",
    "directed": true
   },
   {
    "from": "t56",
    "to": "t57",
    "directed": true
   },
   {
    "from": "t57",
    "to": "t58",
    "directed": true
   },
   {
    "from": "t58",
    "to": "t59",
    "directed": true
   },
   {
    "from": "t59",
    "to": "t60",
    "directed": true
   },
   {
    "from": "t60",
    "to": "t61",
    "directed": true
   },
   {
    "from": "t61",
    "to": "t62",
    "directed": true
   },
   {
    "from": "t62",
    "to": "t63",
    "directed": true
   },
   {
    "from": "t63",
    "to": "t64",
    "directed": true
   },
   {
    "from": "t64",
    "to": "t65",
    "directed": true
   },
   {
    "from": "t65",
    "to": "t66",
    "directed": true
   },
   {
    "from": "t66",
    "to": "t67",
    "directed": true
   },
   {
    "from": "t67",
    "to": "t68",
    "directed": true
   },
   {
    "from": "t68",
    "to": "t69",
    "directed": true
   },
   {
    "from": "t69",
    "to": "t70",
    "directed": true
   },
   {
    "from": "t70",
    "to": "t71",
    "directed": true
   },
   {
    "from": "t71",
    "to": "t72",
    "directed": true
   },
   {
    "from": "t72",
    "to": "t73",
    "directed": true
   },
   {
    "from": "t73",
    "to": "t74",
    "directed": true
   },
   {
    "from": "t74",
    "to": "t75",
    "directed": true
   },
   {
    "from": "t75",
    "to": "t76",
    "directed": true
   },
   {
    "from": "t76",
    "to": "t77",
    "directed": true
   },
   {
    "from": "t77",
    "to": "t0",
    "directed": true
   },
   {
    "from": "t6",
    "to": "h0_0",
    "directed": true
   },
   {
    "from": "h0_0",
    "to": "h0_1",
    "directed": true
   },
   {
    "from": "h0_1",
    "to": "h0_2",
    "directed": true
   },
   {
    "from": "h0_2",
    "to": "h0_3",
    "directed": true
   },
   {
    "from": "h0_3",
    "to": "h0_4",
    "directed": true
   },
   {
    "from": "h0_4",
    "to": "f0",
    "directed": true
   },
   {
    "from": "y0_0",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_1",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_2",
    "to": "t7",
    "directed": true
   },
   {
    "from": "y0_3",
    "to": "t7",
    "directed": true
   },
   {
    "from": "t19",
    "to": "h1_0",
    "directed": true
   },
   {
    "from": "h1_0",
    "to": "h1_1",
    "directed": true
   },
   {
    "from": "h1_1",
    "to": "h1_2",
    "directed": true
   },
   {
    "from": "h1_2",
    "to": "h1_3",
    "directed": true
   },
   {
    "from": "h1_3",
    "to": "h1_4",
    "directed": true
   },
   {
    "from": "h1_4",
    "to": "f1",
    "directed": true
   },
   {
    "from": "y1_0",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_1",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_2",
    "to": "t20",
    "directed": true
   },
   {
    "from": "y1_3",
    "to": "t20",
    "directed": true
   },
   {
    "from": "t32",
    "to": "h2_0",
    "directed": true
   },
   {
    "from": "h2_0",
    "to": "h2_1",
    "directed": true
   },
   {
    "from": "h2_1",
    "to": "h2_2",
    "directed": true
   },
   {
    "from": "h2_2",
    "to": "h2_3",
    "directed": true
   },
   {
    "from": "h2_3",
    "to": "h2_4",
    "directed": true
   },
   {
    "from": "h2_4",
    "to": "f2",
    "directed": true
   },
   {
    "from": "y2_0",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_1",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_2",
    "to": "t33",
    "directed": true
   },
   {
    "from": "y2_3",
    "to": "t33",
    "directed": true
   },
   {
    "from": "t45",
    "to": "h3_0",
    "directed": true
   },
   {
    "from": "h3_0",
    "to": "h3_1",
    "directed": true
   },
   {
    "from": "h3_1",
    "to": "h3_2",
    "directed": true
   },
   {
    "from": "h3_2",
    "to": "h3_3",
    "directed": true
   },
   {
    "from": "h3_3",
    "to": "h3_4",
    "directed": true
   },
   {
    "from": "h3_4",
    "to": "f3",
    "directed": true
   },
   {
    "from": "y3_0",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_1",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_2",
    "to": "t46",
    "directed": true
   },
   {
    "from": "y3_3",
    "to": "t46",
    "directed": true
   },
   {
    "from": "t58",
    "to": "h4_0",
    "directed": true
   },
   {
    "from": "h4_0",
    "to": "h4_1",
    "directed": true
   },
   {
    "from": "h4_1",
    "to": "h4_2",
    "directed": true
   },
   {
    "from": "h4_2",
    "to": "h4_3",
    "directed": true
   },
   {
    "from": "h4_3",
    "to": "h4_4",
    "directed": true
   },
   {
    "from": "h4_4",
    "to": "f4",
    "directed": true
   },
   {
    "from": "y4_0",
    "to": "t59",
    "directed": true
   },
   {
    "from": "y4_1",
    "to": "t59",
    "directed": true
   },
   {
    "from": "y4_2",
    "to": "t59",
    "directed": true
   },
   {
    "from": "y4_3",
    "to": "t59",
    "directed": true
   },
   {
    "from": "t71",
    "to": "h5_0",
    "directed": true
   },
   {
    "from": "h5_0",
    "to": "h5_1",
    "directed": true
   },
   {
    "from": "h5_1",
    "to": "h5_2",
    "directed": true
   },
   {
    "from": "h5_2",
    "to": "h5_3",
    "directed": true
   },
   {
    "from": "h5_3",
    "to": "h5_4",
    "directed": true
   },
   {
    "from": "h5_4",
    "to": "f5",
    "directed": true
   },
   {
    "from": "y5_0",
    "to": "t72",
    "directed": true
   },
   {
    "from": "y5_1",
    "to": "t72",
    "directed": true
   },
   {
    "from": "y5_2",
    "to": "t72",
    "directed": true
   },
   {
    "from": "y5_3",
    "to": "t72",
    "directed": true
   }
  ]
 },
 "layout": {
  "image": "ludo6_board",
  "aspectRatio": 1.0,
  "nodes": {
   "t0": {
    "x": 0.55647,
    "y": 0.67765
   },
   "t1": {
    "x": 0.55647,
    "y": 0.73412
   },
   "t2": {
    "x": 0.55647,
    "y": 0.79059
   },
   "t3": {
    "x": 0.55647,
    "y": 0.84706
   },
   "t4": {
    "x": 0.55647,
    "y": 0.90353
   },
   "t5": {
    "x": 0.55647,
    "y": 0.96
   },
   "t6": {
    "x": 0.5,
    "y": 0.96
   },
   "t7": {
    "x": 0.44353,
    "y": 0.96
   },
   "t8": {
    "x": 0.44353,
    "y": 0.90353
   },
   "t9": {
    "x": 0.44353,
    "y": 0.84706
   },
   "t10": {
    "x": 0.44353,
    "y": 0.79059
   },
   "t11": {
    "x": 0.44353,
    "y": 0.73412
   },
   "t12": {
    "x": 0.44353,
    "y": 0.67765
   },
   "h0_0": {
    "x": 0.5,
    "y": 0.90353
   },
   "h0_1": {
    "x": 0.5,
    "y": 0.84706
   },
   "h0_2": {
    "x": 0.5,
    "y": 0.79059
   },
   "h0_3": {
    "x": 0.5,
    "y": 0.73412
   },
   "h0_4": {
    "x": 0.5,
    "y": 0.67765
   },
   "f0": {
    "x": 0.5,
    "y": 0.62118
   },
   "t13": {
    "x": 0.37438,
    "y": 0.63773
   },
   "t14": {
    "x": 0.32548,
    "y": 0.66597
   },
   "t15": {
    "x": 0.27657,
    "y": 0.6942
   },
   "t16": {
    "x": 0.22767,
    "y": 0.72243
   },
   "t17": {
    "x": 0.17877,
    "y": 0.75067
   },
   "t18": {
    "x": 0.12986,
    "y": 0.7789
   },
   "t19": {
    "x": 0.10163,
    "y": 0.73
   },
   "t20": {
    "x": 0.07339,
    "y": 0.6811
   },
   "t21": {
    "x": 0.1223,
    "y": 0.65286
   },
   "t22": {
    "x": 0.1712,
    "y": 0.62463
   },
   "t23": {
    "x": 0.22011,
    "y": 0.59639
   },
   "t24": {
    "x": 0.26901,
    "y": 0.56816
   },
   "t25": {
    "x": 0.31791,
    "y": 0.53992
   },
   "h1_0": {
    "x": 0.15053,
    "y": 0.70177
   },
   "h1_1": {
    "x": 0.19944,
    "y": 0.67353
   },
   "h1_2": {
    "x": 0.24834,
    "y": 0.6453
   },
   "h1_3": {
    "x": 0.29724,
    "y": 0.61706
   },
   "h1_4": {
    "x": 0.34615,
    "y": 0.58883
   },
   "f1": {
    "x": 0.39505,
    "y": 0.56059
   },
   "t26": {
    "x": 0.31791,
    "y": 0.46008
   },
   "t27": {
    "x": 0.26901,
    "y": 0.43184
   },
   "t28": {
    "x": 0.22011,
    "y": 0.40361
   },
   "t29": {
    "x": 0.1712,
    "y": 0.37537
   },
   "t30": {
    "x": 0.1223,
    "y": 0.34714
   },
   "t31": {
    "x": 0.07339,
    "y": 0.3189
   },
   "t32": {
    "x": 0.10163,
    "y": 0.27
   },
   "t33": {
    "x": 0.12986,
    "y": 0.2211
   },
   "t34": {
    "x": 0.17877,
    "y": 0.24933
   },
   "t35": {
    "x": 0.22767,
    "y": 0.27757
   },
   "t36": {
    "x": 0.27657,
    "y": 0.3058
   },
   "t37": {
    "x": 0.32548,
    "y": 0.33403
   },
   "t38": {
    "x": 0.37438,
    "y": 0.36227
   },
   "h2_0": {
    "x": 0.15053,
    "y": 0.29823
   },
   "h2_1": {
    "x": 0.19944,
    "y": 0.32647
   },
   "h2_2": {
    "x": 0.24834,
    "y": 0.3547
   },
   "h2_3": {
    "x": 0.29724,
    "y": 0.38294
   },
   "h2_4": {
    "x": 0.34615,
    "y": 0.41117
   },
   "f2": {
    "x": 0.39505,
    "y": 0.43941
   },
   "t39": {
    "x": 0.44353,
    "y": 0.32235
   },
   "t40": {
    "x": 0.44353,
    "y": 0.26588
   },
   "t41": {
    "x": 0.44353,
    "y": 0.20941
   },
   "t42": {
    "x": 0.44353,
    "y": 0.15294
   },
   "t43": {
    "x": 0.44353,
    "y": 0.09647
   },
   "t44": {
    "x": 0.44353,
    "y": 0.04
   },
   "t45": {
    "x": 0.5,
    "y": 0.04
   },
   "t46": {
    "x": 0.55647,
    "y": 0.04
   },
   "t47": {
    "x": 0.55647,
    "y": 0.09647
   },
   "t48": {
    "x": 0.55647,
    "y": 0.15294
   },
   "t49": {
    "x": 0.55647,
    "y": 0.20941
   },
   "t50": {
    "x": 0.55647,
    "y": 0.26588
   },
   "t51": {
    "x": 0.55647,
    "y": 0.32235
   },
   "h3_0": {
    "x": 0.5,
    "y": 0.09647
   },
   "h3_1": {
    "x": 0.5,
    "y": 0.15294
   },
   "h3_2": {
    "x": 0.5,
    "y": 0.20941
   },
   "h3_3": {
    "x": 0.5,
    "y": 0.26588
   },
   "h3_4": {
    "x": 0.5,
    "y": 0.32235
   },
   "f3": {
    "x": 0.5,
    "y": 0.37882
   },
   "t52": {
    "x": 0.62562,
    "y": 0.36227
   },
   "t53": {
    "x": 0.67452,
    "y": 0.33403
   },
   "t54": {
    "x": 0.72343,
    "y": 0.3058
   },
   "t55": {
    "x": 0.77233,
    "y": 0.27757
   },
   "t56": {
    "x": 0.82123,
    "y": 0.24933
   },
   "t57": {
    "x": 0.87014,
    "y": 0.2211
   },
   "t58": {
    "x": 0.89837,
    "y": 0.27
   },
   "t59": {
    "x": 0.92661,
    "y": 0.3189
   },
   "t60": {
    "x": 0.8777,
    "y": 0.34714
   },
   "t61": {
    "x": 0.8288,
    "y": 0.37537
   },
   "t62": {
    "x": 0.77989,
    "y": 0.40361
   },
   "t63": {
    "x": 0.73099,
    "y": 0.43184
   },
   "t64": {
    "x": 0.68209,
    "y": 0.46008
   },
   "h4_0": {
    "x": 0.84947,
    "y": 0.29823
   },
   "h4_1": {
    "x": 0.80056,
    "y": 0.32647
   },
   "h4_2": {
    "x": 0.75166,
    "y": 0.3547
   },
   "h4_3": {
    "x": 0.70276,
    "y": 0.38294
   },
   "h4_4": {
    "x": 0.65385,
    "y": 0.41117
   },
   "f4": {
    "x": 0.60495,
    "y": 0.43941
   },
   "t65": {
    "x": 0.68209,
    "y": 0.53992
   },
   "t66": {
    "x": 0.73099,
    "y": 0.56816
   },
   "t67": {
    "x": 0.77989,
    "y": 0.59639
   },
   "t68": {
    "x": 0.8288,
    "y": 0.62463
   },
   "t69": {
    "x": 0.8777,
    "y": 0.65286
   },
   "t70": {
    "x": 0.92661,
    "y": 0.6811
   },
   "t71": {
    "x": 0.89837,
    "y": 0.73
   },
   "t72": {
    "x": 0.87014,
    "y": 0.7789
   },
   "t73": {
    "x": 0.82123,
    "y": 0.75067
   },
   "t74": {
    "x": 0.77233,
    "y": 0.72243
   },
   "t75": {
    "x": 0.72343,
    "y": 0.6942
   },
   "t76": {
    "x": 0.67452,
    "y": 0.66597
   },
   "t77": {
    "x": 0.62562,
    "y": 0.63773
   },
   "h5_0": {
    "x": 0.84947,
    "y": 0.70177
   },
   "h5_1": {
    "x": 0.80056,
    "y": 0.67353
   },
   "h5_2": {
    "x": 0.75166,
    "y": 0.6453
   },
   "h5_3": {
    "x": 0.70276,
    "y": 0.61706
   },
   "h5_4": {
    "x": 0.65385,
    "y": 0.58883
   },
   "f5": {
    "x": 0.60495,
    "y": 0.56059
   },
   "y0_0": {
    "x": 0.3743,
    "y": 0.78775
   },
   "y0_1": {
    "x": 0.31365,
    "y": 0.75274
   },
   "y0_2": {
    "x": 0.33928,
    "y": 0.84839
   },
   "y0_3": {
    "x": 0.27864,
    "y": 0.81338
   },
   "y1_0": {
    "x": 0.18795,
    "y": 0.53501
   },
   "y1_1": {
    "x": 0.18795,
    "y": 0.46499
   },
   "y1_2": {
    "x": 0.11793,
    "y": 0.53501
   },
   "y1_3": {
    "x": 0.11793,
    "y": 0.46499
   },
   "y2_0": {
    "x": 0.31365,
    "y": 0.24726
   },
   "y2_1": {
    "x": 0.3743,
    "y": 0.21225
   },
   "y2_2": {
    "x": 0.27864,
    "y": 0.18662
   },
   "y2_3": {
    "x": 0.33928,
    "y": 0.15161
   },
   "y3_0": {
    "x": 0.6257,
    "y": 0.21225
   },
   "y3_1": {
    "x": 0.68635,
    "y": 0.24726
   },
   "y3_2": {
    "x": 0.66072,
    "y": 0.15161
   },
   "y3_3": {
    "x": 0.72136,
    "y": 0.18662
   },
   "y4_0": {
    "x": 0.81205,
    "y": 0.46499
   },
   "y4_1": {
    "x": 0.81205,
    "y": 0.53501
   },
   "y4_2": {
    "x": 0.88207,
    "y": 0.46499
   },
   "y4_3": {
    "x": 0.88207,
    "y": 0.53501
   },
   "y5_0": {
    "x": 0.68635,
    "y": 0.75274
   },
   "y5_1": {
    "x": 0.6257,
    "y": 0.78775
   },
   "y5_2": {
    "x": 0.72136,
    "y": 0.81338
   },
   "y5_3": {
    "x": 0.66072,
    "y": 0.84839
   }
  }
 }
}

    """)
        }

        /**
         * Returns the shared instance for a supported arm count. Repeated calls with the same
         * value return the same object, along with the definition, graph and layout it has cached.
         * Any other count throws IllegalArgumentException, the same exception type that armsFor
         * throws for an unsupported room size.
         */
        fun of(arms: Int): LudoBoard = when (arms) {
            // The first request for four arms constructs FOUR, and every later one returns that
            // same instance.
            4 -> FOUR
            // The first request for six arms constructs SIX, and every later one returns that same
            // instance, without building FOUR.
            6 -> SIX
            else -> throw IllegalArgumentException("Ludo supports 4 or 6 arms, got $arms")
        }
    }
}
