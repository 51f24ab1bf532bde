package ir.braranix.app.features.home.presentation.screen.home

/** IDs of the games that can be played offline. */
internal val OFFLINE_GAME_IDS: Set<String> = setOf(
    "raz_jangal",
    "mench",
    "mench_6",
    "mar_o_pele",
    "othello",
    "cup_pong",
    "basketball",
    "dots_and_boxes",
)

/** IDs of the games that are only available offline; currently none. */
internal val OFFLINE_ONLY_GAME_IDS: Set<String> = emptySet()
