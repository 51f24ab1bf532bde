/*
 * Registers the module's single font as a lazily built FontResource that points at one TTF file in
 * the resource collection.
 */
package ir.braranix.app.coreui.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/ir.braranix.app.coreui.generated.resources/"

internal val Res.font.iransanse_font: FontResource by lazy { FontResource("font:iransanse_font", setOf(ResourceItem(setOf(), "${MD}font/iransanse_font.ttf", -1, -1))) }
