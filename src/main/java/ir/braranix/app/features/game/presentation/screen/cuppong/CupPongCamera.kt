package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.shared.engine.games.cuppong.CupPongConfig
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A fixed camera above and behind the table, pitched down at it. Everything is projected with a
 * simple perspective divide, then the result is scaled and offset so the visible footprint of the
 * table fits the canvas.
 */
internal class CupPongCamera(width: Float, height: Float) {
    private val pitch = 0.95f  // radians below horizontal (~54 degrees)
    private val camY = 3.0f
    private val camZ = 2.0f
    private val sinP = sin(pitch)
    private val cosP = cos(pitch)
    private var focal = 1f
    private var cx = width / 2f
    private var cy: Float

    init {
        // Project the four corners of the table through the raw, uncentred camera and measure
        // the bounding box they occupy on screen.
        val corners = listOf(
            -CupPongConfig.TABLE_HALF_WIDTH to 0f,
            CupPongConfig.TABLE_HALF_WIDTH to 0f,
            -CupPongConfig.TABLE_HALF_WIDTH to CupPongConfig.TABLE_LENGTH,
            CupPongConfig.TABLE_HALF_WIDTH to CupPongConfig.TABLE_LENGTH,
        ).map { (x, z) -> projectRaw(x, 0f, z) }

        val minX = corners.minOf { it.first }
        val maxX = corners.maxOf { it.first }
        val minY = corners.minOf { it.second }
        val maxY = corners.maxOf { it.second }

        // Leave a little breathing room around the table while keeping it as large as possible.
        val usableW = width * 0.96f
        val usableH = height * 0.66f
        // The smaller ratio keeps the table inside both the width and height budgets.
        focal = min(usableW / (maxX - minX), usableH / (maxY - minY))

        // Shifts so the table's bounding-box centre lands at mid-width.
        cx = width / 2f - focal * (minX + maxX) / 2f
        // Centres the table at 60% of the height, below mid-screen.
        cy = height * 0.60f - focal * (minY + maxY) / 2f
    }

    private fun projectRaw(x: Float, y: Float, z: Float): Pair<Float, Float> {
        val ry = y - camY
        val rz = z + camZ
        // Depth along the pitched view axis; points must stay in front of the camera, as depth
        // near zero blows up.
        val depth = -ry * sinP + rz * cosP
        val vert = ry * cosP + rz * sinP
        // Vertical is flipped because screen y grows downward.
        return x / depth to -vert / depth
    }

    fun project(x: Float, y: Float, z: Float): Pair<Float, Float> {
        val (px, py) = projectRaw(x, y, z)
        return cx + focal * px to cy + focal * py
    }

    /** Perspective scale at a given depth (and optional height) — objects further away draw smaller. */
    fun scaleAt(z: Float, y: Float = 0f): Float {
        // Mirrors the depth formula in projectRaw; change both together.
        val depth = -(y - camY) * sinP + (z + camZ) * cosP
        return focal / depth
    }
}
