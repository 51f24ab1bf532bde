// Stand-in for the com.kyant.shapes library, which is not served for the JVM: only the shapes
// that this program calls, drawn as plain Compose outlines.
package com.kyant.shapes

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Corner radii in pixels. */
data class Corners(val topLeft: Float, val topRight: Float, val bottomRight: Float, val bottomLeft: Float)

/** A rectangle with rounded corners that can tell its corner radii for a given size. */
interface RoundedRectangularShape : Shape {
    fun corners(size: Size, layoutDirection: LayoutDirection, density: Density): Corners

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val c = corners(size, layoutDirection, density)
        return Outline.Rounded(
            RoundRect(
                size.toRect(),
                topLeft = CornerRadius(c.topLeft),
                topRight = CornerRadius(c.topRight),
                bottomRight = CornerRadius(c.bottomRight),
                bottomLeft = CornerRadius(c.bottomLeft),
            ),
        )
    }
}

/** The same radius at every corner, at most half the shorter side. */
data class RoundedRectangle(val cornerRadius: Dp) : RoundedRectangularShape {
    override fun corners(size: Size, layoutDirection: LayoutDirection, density: Density): Corners {
        val r = with(density) { cornerRadius.toPx() }.coerceIn(0f, size.minDimension / 2f)
        return Corners(r, r, r, r)
    }
}

/** Fully rounded ends: each corner radius is half the shorter side. */
class Capsule : RoundedRectangularShape {
    override fun corners(size: Size, layoutDirection: LayoutDirection, density: Density): Corners {
        val r = size.minDimension / 2f
        return Corners(r, r, r, r)
    }

    override fun equals(other: Any?): Boolean = other is Capsule

    override fun hashCode(): Int = Capsule::class.hashCode()
}
