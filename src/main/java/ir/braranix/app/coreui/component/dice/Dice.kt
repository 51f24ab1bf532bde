package ir.braranix.app.coreui.component.dice

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.sound.rememberDiceRollSound
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * A physically-animated dice widget.
 *
 * Rendering strategy:
 *  - The die is a 3D cube drawn with projected Canvas paths.
 *  - Each face is a 10x10 tessellated grid and every vertex is snapped to a rounded cube,
 *    which produces rounded edges and corners.
 *  - Pips are drawn as filled 14-sided polygons.
 *
 * Animation strategy:
 *  - Each new [rollSignal] selects one of several roll styles, picked by a random generator
 *    seeded from [rollSignal] and [value].
 *  - The die tumbles by whole turns around each axis, so it comes to rest with [value] facing the viewer.
 *  - A separate "throw" layer tosses the die up and drops it back down with a squash on impact.
 *
 * [value] is the face the die settles on; pass an incrementing [rollSignal] to roll.
 */
@Composable
fun Dice(
    value: Int,
    rollSignal: Int,
    modifier: Modifier = Modifier,
    size: Dp = 64.dp,
    startDelayMs: Int = 0,
    faceColor: Color = Color(0xFFFBF7EE),
    pipColor: Color = Color(0xFF26293B),
    playSound: Boolean = true,
) {
    val playRollSound = if (playSound) rememberDiceRollSound() else null
    val sizePx = with(LocalDensity.current) { size.toPx() }

    val rotZ = remember { Animatable(0f) } // in-plane spin
    val rotX = remember { Animatable(0f) } // tumble around the X axis
    val rotY = remember { Animatable(0f) } // tumble around the Y axis
    val throwY = remember { Animatable(0f) } // toss arc
    val squash = remember { Animatable(1f) } // squash on impact

    // The face shown on the front of the die.
    var displayValue by remember { mutableStateOf(value) }

    // Keyed only on rollSignal. A new value alone starts nothing and is not shown until the next
    // signal.
    LaunchedEffect(rollSignal) {
        if (startDelayMs > 0) delay(startDelayMs.toLong())
        // The initial key 0 still rolls, but silently.
        if (rollSignal != 0) {
            // Runs in the effect's scope, so a new rollSignal arriving within 200 ms cancels the
            // pending sound.
            launch {
                delay(SOUND_DELAY_MS)
                playRollSound?.invoke()
            }
        }

        // The same rollSignal and value always replay the same style and directions.
        val rng = Random(rollSignal * 31 + value)
        val profile = ROLL_STYLES[rng.nextInt(ROLL_STYLES.size)]

        // X and Y targets add whole turns to the nearest whole turn, so they always end on a
        // multiple of 360. The front face, which shows value, therefore comes to rest facing the
        // viewer, even after an interrupted roll.
        val targetRotX = round(rotX.value / 360f) * 360f + 360f * profile.turnsX * dir(rng)
        val targetRotY = round(rotY.value / 360f) * 360f + 360f * profile.turnsY * dir(rng)
        // Z adds whole turns to the nearest whole turn of its angle, so it keeps accumulating
        // across rolls.
        val targetRotZ = round(rotZ.value / 360f) * 360f + 360f * profile.turnsZ * dir(rng)
        // With the default 64 dp this gives 64 × 2.1 × 1.0 = 134.4 dp upward, in pixels;
        // tossScale 1.15 gives about 154.6 dp.
        val throwPixels = sizePx * 2.1f * profile.tossScale

        val rollSpec = tween<Float>(profile.durationMs, 0, profile.easing)
        // Waits for all five animations. If a new rollSignal cancels this, each Animatable keeps
        // its mid-roll value.
        coroutineScope {
            // Swapped in as the tumble starts. The whole-turn targets bring this face back to the
            // front.
            displayValue = value
            launch { rotX.animateTo(targetRotX, rollSpec) }
            launch { rotY.animateTo(targetRotY, rollSpec) }
            launch { rotZ.animateTo(targetRotZ, rollSpec) }
            // toss arc up and back down, then a squash bounce on impact
            launch {
                throwY.animateTo(-throwPixels, tween(TOSS_UP_MS, 0, DECELERATE_EASING))
                // The toss always totals 1400 ms, so with the 1300 ms style the die lands 100 ms
                // after the tumble ends.
                throwY.animateTo(0f, tween(ROLL_DURATION_MS - TOSS_UP_MS, 0, THROW_EASING))
                // The squash starts on landing: 120 ms down to 0.82, then 220 ms back to 1.
                squash.animateTo(0.82f, tween(120))
                squash.animateTo(1f, tween(220))
            }
        }
    }

    // Shadow that grows and darkens as the die nears the ground, so the throw has depth.
    val covered = remember(sizePx) { sizePx * 2.1f }
    // Equals 1 on the ground and 0 at a toss of covered or higher. Styles with tossScale above 1.0
    // clamp here.
    val airborneDepth = 1f - (abs(throwY.value) / covered).coerceIn(0f, 1f)

    Box(modifier.size(size), contentAlignment = Alignment.TopStart) {
        // Ground shadow under the die.
        Canvas(Modifier.size(size)) {
            // Width runs from 0.74 of the die at the peak to 0.88 on the ground. Alpha runs from
            // 0.12 to 0.36.
            val width = this.size.width * (0.74f + 0.14f * airborneDepth)
            val height = this.size.height * 0.30f * (0.74f + 0.14f * airborneDepth)
            drawOval(
                Color.Black.copy(alpha = 0.12f + 0.24f * airborneDepth),
                topLeft = Offset((this.size.width - width) / 2f, this.size.height - height * 0.75f),
                size = Size(width, height),
            )
        }
        Canvas(
            Modifier.size(size).graphicsLayer {
                translationY = throwY.value
                scaleY = squash.value
                // Widens as it flattens. At squash 0.82, scaleX is 1 + 0.18 × 0.60 = 1.108.
                scaleX = 1f + (1f - squash.value) * 0.60f
            },
        ) {
            drawDieCube(displayValue, faceColor, pipColor, rotX.value, rotY.value, rotZ.value)
        }
    }
}

/** Two dice rolled together, with optional per-die alpha and click handlers. */
@Composable
fun DicePair(
    values: Pair<Int, Int>,
    rollSignal: Int,
    modifier: Modifier = Modifier,
    diceSize: Dp = 64.dp,
    spacing: Dp = 18.dp,
    firstAlpha: Float = 1f,
    secondAlpha: Float = 1f,
    onFirstClick: (() -> Unit)? = null,
    onSecondClick: (() -> Unit)? = null,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(spacing), verticalAlignment = Alignment.Top) {
        Dice(
            value = values.first,
            rollSignal = rollSignal,
            modifier = Modifier.graphicsLayer { alpha = firstAlpha }.tapIfNotNull(onFirstClick),
            size = diceSize,
        )
        // Starts 70 ms after the first die and stays silent, so the pair plays one sound.
        Dice(
            value = values.second,
            rollSignal = rollSignal,
            modifier = Modifier.graphicsLayer { alpha = secondAlpha }.tapIfNotNull(onSecondClick),
            size = diceSize,
            startDelayMs = 70,
            playSound = false,
        )
    }
}

/**
 * Keyed on the lambda, so a new lambda instance restarts tap detection.
 */
private fun Modifier.tapIfNotNull(onTap: (() -> Unit)?): Modifier =
    if (onTap == null) this else pointerInput(onTap) { detectTapGestures(onTap = { onTap() }) }

/**
 * Opposite faces of a die sum to 7: [value] and its opposite come first,
 * followed by the two remaining opposite pairs.
 */
private fun faceLabels(value: Int): List<Int> {
    // For value 1..6 this leaves two opposite pairs in ascending order; for example, 1 leaves
    // [2,3,4,5], giving 2/5 and 3/4. Any other value leaves all six, so the labels become value, 7
    // - value, 1, 6, 2, 5.
    val others = (1..6).filter { it != value && it != 7 - value }
    return listOf(value, 7 - value, others[0], 7 - others[0], others[1], 7 - others[1])
}

// ---------------------------------------------------------------------------
// 3D rendering
// ---------------------------------------------------------------------------

/** Draws one die as a projected, rotated, Lambert-lit cube with rounded edges. */
private fun DrawScope.drawDieCube(
    value: Int,
    faceColor: Color,
    pipColor: Color,
    rotX: Float,
    rotY: Float,
    rotZ: Float,
) {
    val radian = (PI / 180.0).toFloat()
    val cosX = cos(rotX * radian)
    val sinX = sin(rotX * radian)
    val cosY = cos(rotY * radian)
    val sinY = sin(rotY * radian)
    val cosZ = cos(rotZ * radian)
    val sinZ = sin(rotZ * radian)

    // Cube coordinates span -1..1, so the die fills 0.8 of the shorter side before perspective.
    val halfSize = this.size.minDimension * 0.40f
    val cameraDepth = halfSize * 7f
    val center = Offset(this.size.width / 2f, this.size.height / 2f)
    // Nearly unit length, so the dot product below is the cosine. The light comes from the upper
    // left, toward the viewer.
    val light = Triple(-0.40f, -0.50f, 0.77f)

    val labels = faceLabels(value)
    val cornerRadius = DIE_CORNER_ROUNDING
    val innerRadius = 1f - cornerRadius
    // Ten samples per axis give four cells across each rounded band and one across the flat
    // middle, 9 × 9 cells per face. With 0.42 they are -1, -0.895, -0.79, -0.685, -0.58, 0.58, and
    // so on.
    val parameters = floatArrayOf(
        -1f,
        -1f + cornerRadius * 0.25f,
        -1f + cornerRadius * 0.50f,
        -1f + cornerRadius * 0.75f,
        -innerRadius,
        innerRadius,
        1f - cornerRadius * 0.75f,
        1f - cornerRadius * 0.50f,
        1f - cornerRadius * 0.25f,
        1f,
    )

    CUBE_FACES.forEachIndexed { index, face ->
        val normal = rotateCube(cosX, sinX, cosY, sinY, cosZ, sinZ, face.n)
        // +Z points at the viewer, since projectPoint enlarges larger z. A face turned away is
        // skipped together with its pips.
        if (normal.third <= 0.001f) return@forEachIndexed

        val grid = Array(parameters.size) { row ->
            Array(parameters.size) { column ->
                cubeVertex(innerRadius, cornerRadius, cosX, sinX, cosY, sinY, cosZ, sinZ, face, parameters[row], parameters[column])
            }
        }

        for (row in 0 until parameters.size - 1) {
            for (column in 0 until parameters.size - 1) {
                val vertices = listOf(grid[row][column], grid[row + 1][column], grid[row + 1][column + 1], grid[row][column + 1])
                val averageX = vertices.sumOf { it.normal.first.toDouble() }.toFloat() / 4f
                val averageY = vertices.sumOf { it.normal.second.toDouble() }.toFloat() / 4f
                val averageZ = vertices.sumOf { it.normal.third.toDouble() }.toFloat() / 4f
                // Skips rim cells that are turned away, even on a visible face.
                if (averageZ <= 0.02f) continue

                // Averaged normals on curved cells are shorter than 1, so the lighting is
                // renormalised.
                val normalLength = sqrt(averageX * averageX + averageY * averageY + averageZ * averageZ).coerceAtLeast(0.0001f)
                val lighting = ((averageX * light.first + averageY * light.second + averageZ * light.third) / normalLength).coerceIn(0f, 1f)

                // Unlit cells keep 62% of faceColor. The highlight grows with lighting⁴: 28% white
                // at full light, under 2% at half.
                val baseFaceColor = lerp(Color.Black, faceColor, 0.62f + 0.38f * lighting)
                val color = lerp(baseFaceColor, Color.White, lighting * lighting * lighting * lighting * 0.28f)
                val projected = vertices.map { vertex -> projectPoint(cameraDepth, halfSize, center, vertex.pos) }
                val path = Path().apply {
                    moveTo(projected[0].x, projected[0].y)
                    for (point in 1..3) lineTo(projected[point].x, projected[point].y)
                    close()
                }
                drawPath(path, color)
                // Stroking with the same color covers hairline seams between neighbouring cells.
                drawPath(path, color, style = Stroke(width = 0.8f))
            }
        }

        val u = rotateCube(cosX, sinX, cosY, sinY, cosZ, sinZ, face.u)
        val v = rotateCube(cosX, sinX, cosY, sinY, cosZ, sinZ, face.v)
        // Pip centres sit at ±0.31 on the face. Adding the 0.17 radius reaches 0.48, inside the
        // flat area that ends at 0.58, so pips never wrap onto the rounded rim.
        val pipProjectionRadius = 0.17f
        pipPositions(labels[index]).forEach { (pipX, pipY) ->
            val horizontal = (pipX - 0.5f) * 2f * 0.62f
            val vertical = (pipY - 0.5f) * 2f * 0.62f
            val ring = List(14) { segment ->
                val angle = segment * 2f * PI.toFloat() / 14f
                val shiftedH = horizontal + cos(angle) * pipProjectionRadius
                val shiftedV = vertical + sin(angle) * pipProjectionRadius
                // Pips lie on the flat face plane at depth 1. They are drawn after the cells, so
                // they paint over them.
                projectPoint(
                    cameraDepth, halfSize, center,
                    Triple(
                        normal.first * 1f + u.first * shiftedH + v.first * shiftedV,
                        normal.second * 1f + u.second * shiftedH + v.second * shiftedV,
                        normal.third * 1f + u.third * shiftedH + v.third * shiftedV,
                    ),
                )
            }
            drawPath(Path().apply {
                moveTo(ring[0].x, ring[0].y)
                ring.drop(1).forEach { point -> lineTo(point.x, point.y) }
                close()
            }, pipColor)
        }
    }
}

// Six faces of a cube: normal plus two tangent axes in face-local coordinates.
/**
 * Frame for one face: a normal n plus two in-plane axes.
 */
private class Face(
    // Face normal
    val n: Triple<Float, Float, Float>,
    // In-plane axes of the face
    val u: Triple<Float, Float, Float>,
    val v: Triple<Float, Float, Float>,
)

/**
 * This order must match faceLabels. Index 0 (+Z, facing the viewer at rest) carries value, and
 * index 1 carries its opposite. For every face u × v equals n, so no pip layout is mirrored.
 */
private val CUBE_FACES = listOf(
    Face(Triple(0f, 0f, 1f), Triple(1f, 0f, 0f), Triple(0f, 1f, 0f)),
    Face(Triple(0f, 0f, -1f), Triple(-1f, 0f, 0f), Triple(0f, 1f, 0f)),
    Face(Triple(1f, 0f, 0f), Triple(0f, 0f, -1f), Triple(0f, 1f, 0f)),
    Face(Triple(-1f, 0f, 0f), Triple(0f, 0f, 1f), Triple(0f, 1f, 0f)),
    Face(Triple(0f, -1f, 0f), Triple(1f, 0f, 0f), Triple(0f, 0f, 1f)),
    Face(Triple(0f, 1f, 0f), Triple(1f, 0f, 0f), Triple(0f, 0f, -1f)),
)

// Pip centres for each face value, in 0..1 face coordinates.
private fun pipPositions(value: Int): List<Pair<Float, Float>> {
    val l = 0.25f
    val c = 0.5f
    val r = 0.75f
    val t = 0.25f
    val m = 0.5f
    val b = 0.75f
    /**
     * Values outside 1..6 show one centre pip.
     */
    return when (value) {
        1 -> listOf(c to m)
        2 -> listOf(l to t, r to b)
        3 -> listOf(l to t, c to m, r to b)
        4 -> listOf(l to t, r to t, l to b, r to b)
        5 -> listOf(l to t, r to t, c to m, l to b, r to b)
        6 -> listOf(l to t, r to t, l to m, r to m, l to b, r to b)
        else -> listOf(c to m)
    }
}

// ---------------------------------------------------------------------------
// Easing curves used by roll styles
// ---------------------------------------------------------------------------

// Cascade: spins fast, then coasts to rest.
private val DECELERATE_EASING = CubicBezierEasing(0.30f, 0.45f, 0.30f, 1.00f)

// Drop of the toss back to the ground.
internal val THROW_EASING = CubicBezierEasing(0.30f, 0.00f, 0.20f, 1.00f)

// Mid: held slow, then sweeps across within the roll.
private val SLOW_IN_OUT_EASING = CubicBezierEasing(0.40f, 0.00f, 0.20f, 1.00f)

// Settles almost entirely in the last moment.
private val SNAP_EASING = CubicBezierEasing(0.10f, 0.70f, 0.20f, 1.00f)

private const val SOUND_DELAY_MS = 200L
private const val ROLL_DURATION_MS = 1400
private const val TOSS_UP_MS = 260

/**
 * How one roll flies: how many whole axis-turns it tumbles (x/y/z), how long it lasts,
 * the easing that shapes *when* those turns play out, and how high it is tossed.
 * Every turn count is a whole number, so each roll lands on a clean, readable face.
 */
private class RollStyle(
    val turnsX: Int,
    val turnsY: Int,
    val turnsZ: Int,
    val durationMs: Int,
    val easing: Easing,
    val tossScale: Float,
)

private val ROLL_STYLES = listOf(
    RollStyle(3, 0, 0, 1400, DECELERATE_EASING, 1.0f), // steady flip, straight toss
    RollStyle(0, 3, 1, 1400, DECELERATE_EASING, 0.9f), // spin, low skim
    RollStyle(2, 2, 2, 1400, DECELERATE_EASING, 1.1f), // busy tumble, high arc
    RollStyle(1, 0, 5, 1400, SLOW_IN_OUT_EASING, 1.15f), // slow start, fast middle, lazy finish
    RollStyle(1, 1, 0, 1400, SLOW_IN_OUT_EASING, 0.75f), // soft toss, lazy drift
    RollStyle(2, 0, 3, 1300, SNAP_EASING, 1.0f), // snappy, locks on at the end
)

/**
 * Pairs a vertex position with its normal, each as three floats.
 */
private data class Vtx(
    val pos: Triple<Float, Float, Float>,
    val normal: Triple<Float, Float, Float>,
)

private fun cubeVertex(
    innerRadius: Float,
    cornerRadius: Float,
    cosX: Float,
    sinX: Float,
    cosY: Float,
    sinY: Float,
    cosZ: Float,
    sinZ: Float,
    face: Face,
    uValue: Float,
    vValue: Float,
): Vtx {
    /**
     * Builds a rounded cube as the inner box grown by a sphere of cornerRadius. The face point is
     * clamped into the inner box and then pushed back out along the offset. With 0.42, the face
     * centre (0,0,1) clamps to (0,0,0.58) and returns to (0,0,1). The edge point (1,0,1) lands
     * near (0.877,0,0.877) with normal (0.707,0,0.707).
     */
    val pointX = face.n.first + face.u.first * uValue + face.v.first * vValue
    val pointY = face.n.second + face.u.second * uValue + face.v.second * vValue
    val pointZ = face.n.third + face.u.third * uValue + face.v.third * vValue

    val roundedX = pointX.coerceIn(-innerRadius, innerRadius)
    val roundedY = pointY.coerceIn(-innerRadius, innerRadius)
    val roundedZ = pointZ.coerceIn(-innerRadius, innerRadius)
    val offsetX = pointX - roundedX
    val offsetY = pointY - roundedY
    val offsetZ = pointZ - roundedZ
    /**
     * Guards the division. For points on a face, the offset along the normal is already
     * cornerRadius long.
     */
    val offsetLength = sqrt(offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ).coerceAtLeast(0.0001f)

    val normalX = offsetX / offsetLength
    val normalY = offsetY / offsetLength
    val normalZ = offsetZ / offsetLength

    return Vtx(
        pos = rotateCube(cosX, sinX, cosY, sinY, cosZ, sinZ, Triple(roundedX + normalX * cornerRadius, roundedY + normalY * cornerRadius, roundedZ + normalZ * cornerRadius)),
        normal = rotateCube(cosX, sinX, cosY, sinY, cosZ, sinZ, Triple(normalX, normalY, normalZ)),
    )
}

/**
 * The fraction of the half-size given to rounding. The flat part of each face spans ±0.58.
 */
private const val DIE_CORNER_ROUNDING = 0.42f

/** Rotates a point: first around X, then Y, then Z. */
private fun rotateCube(
    cosX: Float,
    sinX: Float,
    cosY: Float,
    sinY: Float,
    cosZ: Float,
    sinZ: Float,
    point: Triple<Float, Float, Float>,
): Triple<Float, Float, Float> {
    var x = point.first
    var y = point.second
    var z = point.third
    // rotX
    val afterX1 = y * cosX - z * sinX
    val afterX2 = y * sinX + z * cosX
    y = afterX1
    z = afterX2
    // rotY
    val afterY1 = x * cosY + z * sinY
    val afterY2 = -x * sinY + z * cosY
    x = afterY1
    z = afterY2
    // rotZ
    val afterZ1 = x * cosZ - y * sinZ
    val afterZ2 = x * sinZ + y * cosZ
    x = afterZ1
    y = afterZ2
    return Triple(x, y, z)
}

private fun projectPoint(
    cameraDepth: Float,
    halfSize: Float,
    center: Offset,
    point: Triple<Float, Float, Float>,
): Offset {
    // At z = 1 the scale is 7/6, and at z = -1 it is 7/8. Because |z| ≤ 1, the denominator stays
    // at least 6 × halfSize.
    val perspective = cameraDepth / (cameraDepth - point.third * halfSize)
    return Offset(center.x + point.first * halfSize * perspective, center.y + point.second * halfSize * perspective)
}

/** Random roll direction: forward or backward. */
private fun dir(rng: Random): Float = if (rng.nextBoolean()) 1f else -1f
