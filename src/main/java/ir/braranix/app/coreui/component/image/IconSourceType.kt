/*
 * Models where an icon comes from as one of three closed variants, each wrapping a single image
 * value.
 */
package ir.braranix.app.coreui.component.image

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

/**
 * Sealed, so a when over these variants can be exhaustive without an else branch.
 */
sealed interface IconSourceType {
    data class Drawable(val drawable: DrawableResource) : IconSourceType
    data class Bitmap(val bitmap: ImageBitmap) : IconSourceType
    data class Icon(val icon: ImageVector) : IconSourceType
}
