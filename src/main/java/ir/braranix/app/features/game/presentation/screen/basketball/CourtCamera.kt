package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.ui.geometry.Offset
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A pitched perspective camera: world x runs across, y rises, z runs away
 * from the camera.
 */
class CourtCamera(
    private val width: Float,
    private val height: Float,
) {
    private val camY = CAM_HEIGHT
    private val camZ = CAM_BEHIND_HOOP
    private val pitch = CAM_PITCH
    private val sinP = sin(pitch)
    private val cosP = cos(pitch)

    /**
     * Focal length follows the tighter dimension: a 1000×800 view gives min(1500, 760) = 760
     * pixels.
     */
    private val focal = min(width * 1.5f, height * 0.95f)
    private val centerX = width / 2f
    private val centerY = height * VIEW_CENTER_Y

    /** Distance in front of the camera — larger = more distant. */
    fun depth(
        y: Float,
        z: Float,
    ): Float = -(y - camY) * sinP + (z - camZ) * cosP

    /** Projects a world point to screen coordinates; depth is clamped to 0.2 to avoid dividing by zero. */
    fun project(
        x: Float,
        y: Float,
        z: Float,
    ): Offset {
        val ry = y - camY
        val rz = z - camZ
        // Points behind the camera also get this small positive depth, so they are pushed far
        // outward instead of mirrored.
        val d = (-ry * sinP + rz * cosP).coerceAtLeast(0.2f)
        val up = ry * cosP + rz * sinP
        // Screen y grows downward, so height above the view axis is subtracted.
        return Offset(centerX + x / d * focal, centerY - up / d * focal)
    }

    /** Screen pixels per world unit at the given depth. */
    fun scaleAt(
        y: Float,
        z: Float,
    ): Float = focal / depth(y, z).coerceAtLeast(0.2f)

    companion object {
        private const val CAM_HEIGHT = 3.4f
        private const val CAM_BEHIND_HOOP = -2.7f
        private const val CAM_PITCH = 0.07f
        private const val VIEW_CENTER_Y = 0.30f
    }
}
