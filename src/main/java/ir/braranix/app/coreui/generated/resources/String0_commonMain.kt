package ir.braranix.app.coreui.generated.resources

import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The strings of values/strings.xml, read from values/strings.commonMain.cvr (one
 * "string|name|base64 text" line each, the form the resources library reads): offset and size
 * are each line's place in that file.
 */
private const val MD: String = "composeResources/ir.braranix.app.coreui.generated.resources/"

internal val Res.string.cancel: StringResource by lazy { StringResource("string:cancel", "cancel", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 30))) }

internal val Res.string.game_profile_view: StringResource by lazy { StringResource("string:game_profile_view", "game_profile_view", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31, 65))) }
