/*
 * Declares one lazily built DrawableResource for each image or vector file shared by all
 * platforms. Each is reached as an extension property on Res.drawable, and a function registers
 * all of them in a caller's map by bare name. Each property pairs the id "drawable:" + name with a
 * single ResourceItem whose path is MD + "drawable/" + file name and whose qualifier set is empty,
 * so every resource here has exactly one variant. Nothing is built until a property is first read,
 * after which the Kotlin lazy delegate keeps and returns that same instance.
 * _collectCommonMainDrawable0Resources reads every property, so calling it builds all 57 and lets
 * callers look them up by string instead of by property.
 */
package ir.braranix.app.coreui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every path below is built as MD + "drawable/" + file name, so this prefix must keep its trailing
 * slash. For avatar_01 the full path is
 * "composeResources/ir.braranix.app.coreui.generated.resources/drawable/avatar_01.png". Without the
 * slash it would become "...resources" joined directly to "drawable/avatar_01.png". The segment
 * after "composeResources/" is a fixed string, so renaming this package does not change it.
 */
private const val MD: String = "composeResources/ir.braranix.app.coreui.generated.resources/"
@delegate:ResourceContentHash(hash = 837333895)
internal val Res.drawable.avatar_01: DrawableResource by lazy { DrawableResource("drawable:avatar_01", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_01.png", -1, -1))) }

/**
 * avatar_01 to avatar_11 differ only in the two-digit suffix, which appears three times per line:
 * in the property name, in the id and in the file name. All three must change together, or the
 * property would load a file other than the one its id names.
 */
@delegate:ResourceContentHash(hash = 2128050629)
internal val Res.drawable.avatar_02: DrawableResource by lazy { DrawableResource("drawable:avatar_02", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_02.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -196175263)
internal val Res.drawable.avatar_03: DrawableResource by lazy { DrawableResource("drawable:avatar_03", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_03.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 2098098748)
internal val Res.drawable.avatar_04: DrawableResource by lazy { DrawableResource("drawable:avatar_04", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_04.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -292212138)
internal val Res.drawable.avatar_05: DrawableResource by lazy { DrawableResource("drawable:avatar_05", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_05.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1517955233)
internal val Res.drawable.avatar_06: DrawableResource by lazy { DrawableResource("drawable:avatar_06", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_06.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1876817690)
internal val Res.drawable.avatar_07: DrawableResource by lazy { DrawableResource("drawable:avatar_07", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_07.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1750015438)
internal val Res.drawable.avatar_08: DrawableResource by lazy { DrawableResource("drawable:avatar_08", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_08.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1267609167)
internal val Res.drawable.avatar_09: DrawableResource by lazy { DrawableResource("drawable:avatar_09", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_09.png", -1, -1))) }

/**
 * The avatars run to avatar_11. The ten that follow avatar_01 reuse its shape with only the suffix
 * changed, so a new avatar needs a new property and a new map.put with the same suffix.
 */
@delegate:ResourceContentHash(hash = 762302757)
internal val Res.drawable.avatar_10: DrawableResource by lazy { DrawableResource("drawable:avatar_10", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_10.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -527762189)
internal val Res.drawable.avatar_11: DrawableResource by lazy { DrawableResource("drawable:avatar_11", setOf(ResourceItem(setOf(), "${MD}drawable/avatar_11.png", -1, -1))) }

/**
 * Properties are listed in alphabetical order of name, and the map.put calls at the bottom follow
 * the same order. Keeping both lists aligned makes a property without a matching registration easy
 * to spot.
 */
@delegate:ResourceContentHash(hash = 1012985820)
internal val Res.drawable.basketball_cover: DrawableResource by lazy { DrawableResource("drawable:basketball_cover", setOf(ResourceItem(setOf(), "${MD}drawable/basketball_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -809430488)
internal val Res.drawable.bowling_cover: DrawableResource by lazy { DrawableResource("drawable:bowling_cover", setOf(ResourceItem(setOf(), "${MD}drawable/bowling_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 771747959)
internal val Res.drawable.cup_pong_cover: DrawableResource by lazy { DrawableResource("drawable:cup_pong_cover", setOf(ResourceItem(setOf(), "${MD}drawable/cup_pong_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 1802302913)
internal val Res.drawable.darts_cover: DrawableResource by lazy { DrawableResource("drawable:darts_cover", setOf(ResourceItem(setOf(), "${MD}drawable/darts_cover.png", -1, -1))) }

/**
 * The id keeps the file's underscores as they are: "drawable:dots_and_boxes_cover" with path MD +
 * "drawable/dots_and_boxes_cover.png". The name is never transformed on its way from property to
 * id to file.
 */
@delegate:ResourceContentHash(hash = -40728303)
internal val Res.drawable.dots_and_boxes_cover: DrawableResource by lazy { DrawableResource("drawable:dots_and_boxes_cover", setOf(ResourceItem(setOf(), "${MD}drawable/dots_and_boxes_cover.png", -1, -1))) }

/**
 * This begins the fi_rr entries, whose paths end in .xml instead of .png. The extension is part of
 * the lookup string, so it must match the real file's extension, or this path names a file that is
 * not there.
 */
@delegate:ResourceContentHash(hash = 215367874)
internal val Res.drawable.fi_rr_arrow_right: DrawableResource by lazy { DrawableResource("drawable:fi_rr_arrow_right", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_arrow_right.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 396836980)
internal val Res.drawable.fi_rr_bank: DrawableResource by lazy { DrawableResource("drawable:fi_rr_bank", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_bank.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1334655795)
internal val Res.drawable.fi_rr_check: DrawableResource by lazy { DrawableResource("drawable:fi_rr_check", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_check.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1451761234)
internal val Res.drawable.fi_rr_comment: DrawableResource by lazy { DrawableResource("drawable:fi_rr_comment", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_comment.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1065804247)
internal val Res.drawable.fi_rr_cross_circle: DrawableResource by lazy { DrawableResource("drawable:fi_rr_cross_circle", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_cross_circle.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1679219771)
internal val Res.drawable.fi_rr_cross_small: DrawableResource by lazy { DrawableResource("drawable:fi_rr_cross_small", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_cross_small.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -250300275)
internal val Res.drawable.fi_rr_eye: DrawableResource by lazy { DrawableResource("drawable:fi_rr_eye", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_eye.xml", -1, -1))) }

/**
 * fi_rr_eye_crossed is a separate resource from fi_rr_eye, with its own delegate, id and path.
 * Sharing a name prefix links nothing between them.
 */
@delegate:ResourceContentHash(hash = -758929757)
internal val Res.drawable.fi_rr_eye_crossed: DrawableResource by lazy { DrawableResource("drawable:fi_rr_eye_crossed", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_eye_crossed.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 994874182)
internal val Res.drawable.fi_rr_home: DrawableResource by lazy { DrawableResource("drawable:fi_rr_home", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_home.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1015997705)
internal val Res.drawable.fi_rr_lock: DrawableResource by lazy { DrawableResource("drawable:fi_rr_lock", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_lock.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 405468077)
internal val Res.drawable.fi_rr_mobile: DrawableResource by lazy { DrawableResource("drawable:fi_rr_mobile", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_mobile.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1104001926)
internal val Res.drawable.fi_rr_pencil: DrawableResource by lazy { DrawableResource("drawable:fi_rr_pencil", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_pencil.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 599537683)
internal val Res.drawable.fi_rr_phone_call: DrawableResource by lazy { DrawableResource("drawable:fi_rr_phone_call", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_phone_call.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1433763672)
internal val Res.drawable.fi_rr_refresh: DrawableResource by lazy { DrawableResource("drawable:fi_rr_refresh", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_refresh.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 494527568)
internal val Res.drawable.fi_rr_settings: DrawableResource by lazy { DrawableResource("drawable:fi_rr_settings", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_settings.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -156839850)
internal val Res.drawable.fi_rr_shield_check: DrawableResource by lazy { DrawableResource("drawable:fi_rr_shield_check", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_shield_check.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1197070797)
internal val Res.drawable.fi_rr_sign_out_alt: DrawableResource by lazy { DrawableResource("drawable:fi_rr_sign_out_alt", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_sign_out_alt.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1875036266)
internal val Res.drawable.fi_rr_user: DrawableResource by lazy { DrawableResource("drawable:fi_rr_user", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_user.xml", -1, -1))) }

/**
 * This is the last fi_rr entry. The group has 19 properties, from fi_rr_arrow_right to here, and
 * each has one matching map.put.
 */
@delegate:ResourceContentHash(hash = -154043704)
internal val Res.drawable.fi_rr_wifi_alt: DrawableResource by lazy { DrawableResource("drawable:fi_rr_wifi_alt", setOf(ResourceItem(setOf(), "${MD}drawable/fi_rr_wifi_alt.xml", -1, -1))) }

/**
 * icon is the only entry with no group prefix or suffix. Its id is "drawable:icon" and its path is
 * "composeResources/ir.braranix.app.coreui.generated.resources/drawable/icon.png".
 */
@delegate:ResourceContentHash(hash = 1654517186)
internal val Res.drawable.icon: DrawableResource by lazy { DrawableResource("drawable:icon", setOf(ResourceItem(setOf(), "${MD}drawable/icon.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 505989178)
internal val Res.drawable.mar_o_pele_cover: DrawableResource by lazy { DrawableResource("drawable:mar_o_pele_cover", setOf(ResourceItem(setOf(), "${MD}drawable/mar_o_pele_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -417980763)
internal val Res.drawable.mench_cover: DrawableResource by lazy { DrawableResource("drawable:mench_cover", setOf(ResourceItem(setOf(), "${MD}drawable/mench_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1508139772)
internal val Res.drawable.othello_cover: DrawableResource by lazy { DrawableResource("drawable:othello_cover", setOf(ResourceItem(setOf(), "${MD}drawable/othello_cover.png", -1, -1))) }

/**
 * raz_jangal_board and raz_jangal_cover share a prefix but are two distinct PNG files with
 * separate ids, paths and lazy instances. Reading one never builds the other.
 */
@delegate:ResourceContentHash(hash = 2014395121)
internal val Res.drawable.raz_jangal_board: DrawableResource by lazy { DrawableResource("drawable:raz_jangal_board", setOf(ResourceItem(setOf(), "${MD}drawable/raz_jangal_board.png", -1, -1))) }

@delegate:ResourceContentHash(hash = -1251208921)
internal val Res.drawable.raz_jangal_cover: DrawableResource by lazy { DrawableResource("drawable:raz_jangal_cover", setOf(ResourceItem(setOf(), "${MD}drawable/raz_jangal_cover.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 1385231178)
internal val Res.drawable.takhte_cover: DrawableResource by lazy { DrawableResource("drawable:takhte_cover", setOf(ResourceItem(setOf(), "${MD}drawable/takhte_cover.png", -1, -1))) }

/**
 * titanic_cover_tile and titanic_cover_wide likewise point at two separate PNG files. Only the
 * last segment of the name tells their ids and paths apart.
 */
@delegate:ResourceContentHash(hash = -399175340)
internal val Res.drawable.titanic_cover_tile: DrawableResource by lazy { DrawableResource("drawable:titanic_cover_tile", setOf(ResourceItem(setOf(), "${MD}drawable/titanic_cover_tile.png", -1, -1))) }

@delegate:ResourceContentHash(hash = 2028077748)
internal val Res.drawable.titanic_cover_wide: DrawableResource by lazy { DrawableResource("drawable:titanic_cover_wide", setOf(ResourceItem(setOf(), "${MD}drawable/titanic_cover_wide.png", -1, -1))) }

/**
 * treasure_01 to treasure_13 are .xml files like the fi_rr group. As with the avatars, the number
 * appears in the property name, the id and the file name, and all three must stay equal.
 */
@delegate:ResourceContentHash(hash = 209780299)
internal val Res.drawable.treasure_01: DrawableResource by lazy { DrawableResource("drawable:treasure_01", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_01.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 575476199)
internal val Res.drawable.treasure_02: DrawableResource by lazy { DrawableResource("drawable:treasure_02", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_02.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 286144522)
internal val Res.drawable.treasure_03: DrawableResource by lazy { DrawableResource("drawable:treasure_03", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_03.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1548436401)
internal val Res.drawable.treasure_04: DrawableResource by lazy { DrawableResource("drawable:treasure_04", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_04.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1639072622)
internal val Res.drawable.treasure_05: DrawableResource by lazy { DrawableResource("drawable:treasure_05", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_05.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1506325811)
internal val Res.drawable.treasure_06: DrawableResource by lazy { DrawableResource("drawable:treasure_06", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_06.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -915464020)
internal val Res.drawable.treasure_07: DrawableResource by lazy { DrawableResource("drawable:treasure_07", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_07.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = -1094941154)
internal val Res.drawable.treasure_08: DrawableResource by lazy { DrawableResource("drawable:treasure_08", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_08.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1100844270)
internal val Res.drawable.treasure_09: DrawableResource by lazy { DrawableResource("drawable:treasure_09", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_09.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1521454099)
internal val Res.drawable.treasure_10: DrawableResource by lazy { DrawableResource("drawable:treasure_10", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_10.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1228415444)
internal val Res.drawable.treasure_11: DrawableResource by lazy { DrawableResource("drawable:treasure_11", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_11.xml", -1, -1))) }

@delegate:ResourceContentHash(hash = 1702102664)
internal val Res.drawable.treasure_12: DrawableResource by lazy { DrawableResource("drawable:treasure_12", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_12.xml", -1, -1))) }

/**
 * This is the last property. Adding a drawable means writing a property here and also a matching
 * map.put in the function below. Without that put, lookups by name through the collected map will
 * not find the new resource.
 */
@delegate:ResourceContentHash(hash = -1538838684)
internal val Res.drawable.treasure_13: DrawableResource by lazy { DrawableResource("drawable:treasure_13", setOf(ResourceItem(setOf(), "${MD}drawable/treasure_13.xml", -1, -1))) }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The key "avatar_01" maps to the resource whose id is "drawable:avatar_01". map.put replaces
  // any value already stored under the same key, so if another call registers the same name into
  // this map, the later one wins.
  map.put("avatar_01", Res.drawable.avatar_01)
  map.put("avatar_02", Res.drawable.avatar_02)
  map.put("avatar_03", Res.drawable.avatar_03)
  map.put("avatar_04", Res.drawable.avatar_04)
  map.put("avatar_05", Res.drawable.avatar_05)
  map.put("avatar_06", Res.drawable.avatar_06)
  map.put("avatar_07", Res.drawable.avatar_07)
  map.put("avatar_08", Res.drawable.avatar_08)
  map.put("avatar_09", Res.drawable.avatar_09)
  map.put("avatar_10", Res.drawable.avatar_10)
  map.put("avatar_11", Res.drawable.avatar_11)
  // Keys carry neither the folder nor the file extension. Each string here must equal the property
  // name, not the file name "basketball_cover.png".
  map.put("basketball_cover", Res.drawable.basketball_cover)
  map.put("bowling_cover", Res.drawable.bowling_cover)
  map.put("cup_pong_cover", Res.drawable.cup_pong_cover)
  map.put("darts_cover", Res.drawable.darts_cover)
  map.put("dots_and_boxes_cover", Res.drawable.dots_and_boxes_cover)
  // Keys for the .xml entries follow the same rule as the .png ones. "fi_rr_arrow_right" stands
  // without ".xml", so the extension plays no part in lookups through this map.
  map.put("fi_rr_arrow_right", Res.drawable.fi_rr_arrow_right)
  map.put("fi_rr_bank", Res.drawable.fi_rr_bank)
  map.put("fi_rr_check", Res.drawable.fi_rr_check)
  map.put("fi_rr_comment", Res.drawable.fi_rr_comment)
  map.put("fi_rr_cross_circle", Res.drawable.fi_rr_cross_circle)
  map.put("fi_rr_cross_small", Res.drawable.fi_rr_cross_small)
  map.put("fi_rr_eye", Res.drawable.fi_rr_eye)
  map.put("fi_rr_eye_crossed", Res.drawable.fi_rr_eye_crossed)
  map.put("fi_rr_home", Res.drawable.fi_rr_home)
  map.put("fi_rr_lock", Res.drawable.fi_rr_lock)
  map.put("fi_rr_mobile", Res.drawable.fi_rr_mobile)
  map.put("fi_rr_pencil", Res.drawable.fi_rr_pencil)
  map.put("fi_rr_phone_call", Res.drawable.fi_rr_phone_call)
  map.put("fi_rr_refresh", Res.drawable.fi_rr_refresh)
  map.put("fi_rr_settings", Res.drawable.fi_rr_settings)
  map.put("fi_rr_shield_check", Res.drawable.fi_rr_shield_check)
  map.put("fi_rr_sign_out_alt", Res.drawable.fi_rr_sign_out_alt)
  map.put("fi_rr_user", Res.drawable.fi_rr_user)
  map.put("fi_rr_wifi_alt", Res.drawable.fi_rr_wifi_alt)
  // The "icon" key maps to the single resource with no group prefix. Like every other key, it
  // repeats the property name exactly.
  map.put("icon", Res.drawable.icon)
  map.put("mar_o_pele_cover", Res.drawable.mar_o_pele_cover)
  map.put("mench_cover", Res.drawable.mench_cover)
  map.put("othello_cover", Res.drawable.othello_cover)
  // raz_jangal_board and raz_jangal_cover get separate keys. A caller asking for one by name never
  // receives the other.
  map.put("raz_jangal_board", Res.drawable.raz_jangal_board)
  map.put("raz_jangal_cover", Res.drawable.raz_jangal_cover)
  map.put("takhte_cover", Res.drawable.takhte_cover)
  map.put("titanic_cover_tile", Res.drawable.titanic_cover_tile)
  map.put("titanic_cover_wide", Res.drawable.titanic_cover_wide)
  // The treasure keys run from "treasure_01" to "treasure_13" with the leading zero kept. A lookup
  // for "treasure_1" finds no entry.
  map.put("treasure_01", Res.drawable.treasure_01)
  map.put("treasure_02", Res.drawable.treasure_02)
  map.put("treasure_03", Res.drawable.treasure_03)
  map.put("treasure_04", Res.drawable.treasure_04)
  map.put("treasure_05", Res.drawable.treasure_05)
  map.put("treasure_06", Res.drawable.treasure_06)
  map.put("treasure_07", Res.drawable.treasure_07)
  map.put("treasure_08", Res.drawable.treasure_08)
  map.put("treasure_09", Res.drawable.treasure_09)
  map.put("treasure_10", Res.drawable.treasure_10)
  map.put("treasure_11", Res.drawable.treasure_11)
  map.put("treasure_12", Res.drawable.treasure_12)
  // This is the 57th and last put. If the map held none of these keys beforehand, it ends with
  // exactly one entry for each property above.
  map.put("treasure_13", Res.drawable.treasure_13)
}
