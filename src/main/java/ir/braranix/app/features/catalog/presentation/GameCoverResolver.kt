/*
 * Maps catalog cover keys to bundled Compose drawable resources, and lists the game ids this build
 * knows. Ids and cover keys differ: an id such as titanic names a game, while a key such as
 * titanic_cover_tile names an image. A lookup that fails yields null rather than a default image.
 */
package ir.braranix.app.features.catalog.presentation

import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.basketball_cover
import ir.braranix.app.coreui.generated.resources.bowling_cover
import ir.braranix.app.coreui.generated.resources.cup_pong_cover
import ir.braranix.app.coreui.generated.resources.darts_cover
import ir.braranix.app.coreui.generated.resources.dots_and_boxes_cover
import ir.braranix.app.coreui.generated.resources.mar_o_pele_cover
import ir.braranix.app.coreui.generated.resources.mench_cover
import ir.braranix.app.coreui.generated.resources.othello_cover
import ir.braranix.app.coreui.generated.resources.raz_jangal_cover
import ir.braranix.app.coreui.generated.resources.takhte_cover
import ir.braranix.app.coreui.generated.resources.titanic_cover_tile
import org.jetbrains.compose.resources.DrawableResource

/**
 * Game ids known to this build. The mench_6 id appears here, but no key in resolveGameCover
 * contains it.
 */
val KNOWN_GAME_IDS = setOf(
    "titanic",
    "raz_jangal",
    "mench",
    "mench_6",
    "mar_o_pele",
    "othello",
    "cup_pong",
    "basketball",
    "bowling",
    "takhte",
    "darts",
    "dots_and_boxes",
)

/**
 * Matching is exact and case-sensitive. titanic_cover_tile resolves, but titanic_cover, an empty
 * string or any other key returns null, which callers must handle.
 */
fun resolveGameCover(coverKey: String): DrawableResource? = when (coverKey) {
    "basketball_cover" -> Res.drawable.basketball_cover
    "dots_and_boxes_cover" -> Res.drawable.dots_and_boxes_cover
    "cup_pong_cover" -> Res.drawable.cup_pong_cover
    "othello_cover" -> Res.drawable.othello_cover
    "mench_cover" -> Res.drawable.mench_cover
    "titanic_cover_tile" -> Res.drawable.titanic_cover_tile
    "takhte_cover" -> Res.drawable.takhte_cover
    "raz_jangal_cover" -> Res.drawable.raz_jangal_cover
    "darts_cover" -> Res.drawable.darts_cover
    "bowling_cover" -> Res.drawable.bowling_cover
    "mar_o_pele_cover" -> Res.drawable.mar_o_pele_cover
    else -> null
}
