/*
 * Draws a board of nodes joined by edges, with pawn-shaped pieces standing on nodes, and turns
 * touches into piece clicks, node clicks and two-finger zoom and pan. Node positions are fractions
 * of the canvas size, so both the draw pass and the tap hit test multiply them by the current
 * width and height. Both also call piecePlacementCenter with the same per-node grouping, so a tap
 * lands where the piece is drawn. A map of per-piece animatables is shared by the animation
 * effect, the draw pass and the gesture handler, and slides each piece to its node when the piece
 * list changes.
 */
package ir.braranix.app.coreui.component.board

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Lower and upper bounds for the board scale that the two-finger gesture keeps.
 */
private const val MIN_BOARD_SCALE = 0.5f
private const val MAX_BOARD_SCALE = 3f

/**
 * Renders the board and routes input. Edges are pairs of node ids and are drawn only when both ids
 * resolve. A single-finger tap first hit-tests pieces: the topmost hit goes to onPieceClick, and
 * also to onNodeClick when that piece's node is clickable. Without a piece hit, the tap reports
 * the first clickable node within the hit radius. Two-finger gestures change scale and translation
 * only when enableZoomPan is true, and each change is passed to onTransformChange.
 */
@Composable
fun BoardCanvas(
    nodes: List<BoardNodeUi>,
    edges: List<Pair<String, String>>,
    pieces: List<BoardPieceUi>,
    modifier: Modifier = Modifier,
    enableZoomPan: Boolean = true,
    edgeColor: Color = Color(0xFFBDBDBD),
    edgeStrokeWidth: Float = 4f,
    backgroundImage: ImageBitmap? = null,
    /** فقط ضربه روی این گره‌ها به [onNodeClick] فرستاده می‌شود. */
    clickableNodeIds: Set<String> = emptySet(),
    onNodeClick: ((String) -> Unit)? = null,
    onPieceClick: ((BoardPieceUi) -> Unit)? = null,
    contentPadding: Dp = 8.dp,
    onTransformChange: ((Float, Offset) -> Unit)? = null,
) {
    // Board zoom factor. The gesture loop writes it, keeps it within
    // MIN_BOARD_SCALE..MAX_BOARD_SCALE, and graphicsLayer applies it.
    var scale by remember { mutableStateOf(1f) }
    // Accumulated pan offset in pixels, also applied through graphicsLayer and reported together
    // with the scale.
    var translation by remember { mutableStateOf(Offset.Zero) }

    // Alpha for capturable pieces, running from 0.25 to 1 and back every 550 ms while the
    // composable stays on screen.
    val capturePulse =
        rememberInfiniteTransition(label = "capturePulse").animateFloat(
            initialValue = 0.25f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 550),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "capturePulse",
        )

    // Rebuilt only when the nodes list changes; with duplicate ids the last node wins, because
    // associateBy keeps the last entry.
    val nodeById = remember(nodes) { nodes.associateBy { it.id } }
    // The pointerInput block is keyed only on enableZoomPan, so its coroutine survives
    // recompositions; these wrappers let it read the latest lists and callbacks rather than the
    // ones captured when it started.
    val currentNodes by rememberUpdatedState(nodes)
    val currentClickableIds by rememberUpdatedState(clickableNodeIds)
    val currentOnNodeClick by rememberUpdatedState(onNodeClick)
    val currentPieces by rememberUpdatedState(pieces)
    val currentOnTransformChange by rememberUpdatedState(onTransformChange)
    val currentOnPieceClick by rememberUpdatedState(onPieceClick)

    // انیمیشنِ حرکتِ مهره‌ها — هر [BoardPieceUi.id] یک Animatable مستقل.
    val animatedPiecePositions = remember {
        // Survives recomposition; entries are keyed by piece id and hold positions in the same
        // normalized units as node x and y.
        mutableStateMapOf<String, Animatable<Offset, AnimationVector2D>>()
    }
    // Re-runs whenever the piece list or node map changes. The previous run is cancelled together
    // with the animations it launched, and the new run animates each piece onward from wherever
    // its animatable currently stands.
    LaunchedEffect(pieces, nodeById) {
        for (piece in pieces) {
            // Pieces whose node is unknown get no animatable, so the draw pass has no position for
            // them and skips them.
            val node = nodeById[piece.nodeId] ?: continue
            val target = Offset(node.x, node.y)
            // A piece seen for the first time starts at its target, so it appears in place instead
            // of sliding in.
            val animatable = animatedPiecePositions.getOrPut(piece.id) {
                Animatable(target, Offset.VectorConverter)
            }
            if (animatable.value != target) {
                // Each move runs in its own child coroutine, so all pieces animate at the same
                // time rather than one after another.
                launch {
                    animatable.animateTo(
                        targetValue = target,
                        animationSpec = tween(
                            durationMillis = PIECE_MOVE_ANIMATION_MS,
                            easing = FastOutSlowInEasing,
                        ),
                    )
                }
            }
        }
    }

    // Padding is applied before graphicsLayer, so zoom and pan transform only the padded content.
    // pointerInput sits inside the layer, so pointer positions arrive in the canvas's own drawing
    // coordinates.
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .padding(contentPadding)
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = translation.x,
                translationY = translation.y,
            )
            .pointerInput(enableZoomPan) {
                // Each pass handles one complete gesture, from the first down until no pointer is
                // pressed or an event arrives fully consumed.
                awaitEachGesture {
                    var zoom = 1f
                    var pan = Offset.Zero
                    // Stays false until the accumulated zoom or pan exceeds the system touch slop;
                    // until then no transform is applied and the gesture can still count as a tap.
                    var pastTouchSlop = false
                    val touchSlop = viewConfiguration.touchSlop

                    // requireUnconsumed = false lets the gesture start even if the down was
                    // already consumed. Consuming it here marks it as handled for handlers that
                    // check consumption.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val pointerId = down.id
                    down.consume()
                    // maxPointerCount records the most pointers seen in any single event; it later
                    // decides whether the gesture may count as a tap.
                    var pointerCount = 1
                    var maxPointerCount = 1
                    // Holds the last seen position of the first pointer, which serves both for the
                    // movement check and as the tap point.
                    var upPosition = down.position
                    var canceled = false

                    do {
                        val event = awaitPointerEvent()
                        // When every change in an event is already consumed, the gesture is
                        // treated as taken over: the loop ends and no tap is reported.
                        canceled = event.changes.all { it.isConsumed }
                        if (!canceled) {
                            pointerCount = event.changes.size
                            maxPointerCount = maxOf(maxPointerCount, pointerCount)
                            // If the first finger has lifted while others stay down, its change
                            // may be absent, and upPosition keeps its last reported position.
                            event.changes.firstOrNull { it.id == pointerId }?.let { upPosition = it.position }
                            // Zoom and pan come from all pointers in the event; with a single
                            // pointer the zoom is 1 and the pan follows that finger.
                            val zoomChange = event.calculateZoom()
                            val panChange = event.calculatePan()
                            if (!pastTouchSlop) {
                                zoom *= zoomChange
                                pan += panChange
                                // Example: with a centroid size of 100 px and an accumulated zoom
                                // of 1.1, zoomMotion is 10 px, which crosses a touch slop of 8 px
                                // even if the fingers did not pan.
                                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                                val zoomMotion = abs(1 - zoom) * centroidSize
                                val panMotion = pan.getDistance()
                                // زوم/جابجایی فقط پس از گذشتن از touch slop فعال می‌شود.
                                if (zoomMotion > touchSlop || panMotion > touchSlop) {
                                    pastTouchSlop = true
                                }
                            }

                            // Single-finger drags never pan; transforms apply only after the slop
                            // is passed and with two or more pointers. Each event applies its own
                            // deltas, not the values accumulated for the slop check.
                            if (enableZoomPan && pastTouchSlop && pointerCount >= 2) {
                                // Example: a scale of 2.8 times a zoomChange of 1.2 gives 3.36,
                                // clamped to 3; a scale of 0.6 times 0.5 gives 0.3, clamped to
                                // 0.5.
                                val newScale = (scale * zoomChange)
                                    .coerceIn(MIN_BOARD_SCALE, MAX_BOARD_SCALE)
                                scale = newScale
                                translation += panChange
                                currentOnTransformChange?.invoke(scale, translation)
                                // Consuming the moved changes marks this movement as handled by
                                // the board for other pointer handlers.
                                event.changes.forEach { change ->
                                    if (change.positionChanged()) change.consume()
                                }
                            }
                        }
                    } while (!canceled && event.changes.any { it.pressed })

                    // Besides the slop flag, this checks the straight-line distance of the first
                    // finger from its down point.
                    val moved = pastTouchSlop || (upPosition - down.position).getDistance() > touchSlop
                    // A tap is reported only if no event in the gesture had more than one pointer,
                    // so a two-finger touch never clicks.
                    if (!moved && maxPointerCount == 1 && canceled.not()) {
                        // This is the size of the pointer input area in pixels, the same area the
                        // Canvas draws into, so normalized positions map to the same pixels as in
                        // the draw pass.
                        val canvasWidth = size.width.toFloat()
                        val canvasHeight = size.height.toFloat()
                        // آخرین مهرهٔ رسم‌شده زیرِ انگشت برنده است.
                        val tappedPiece = currentPieces.groupBy { it.nodeId }.values.flatMap { piecesOnNode ->
                            piecesOnNode.mapIndexedNotNull { idx, piece ->
                                val normalized = animatedPiecePositions[piece.id]?.value
                                    ?: nodeById[piece.nodeId]?.let { Offset(it.x, it.y) }
                                    ?: return@mapIndexedNotNull null
                                // Uses the same grouping and index as the draw pass, so the hit
                                // center matches the drawn piece; pieces mid-animation are tested
                                // at their current animated position.
                                val center = piecePlacementCenter(
                                    position = Offset(normalized.x * canvasWidth, normalized.y * canvasHeight),
                                    index = idx,
                                    total = piecesOnNode.size,
                                    pieceRadius = piece.radius,
                                    canvasWidth = canvasWidth,
                                )
                                // Example: a tap 20 px right and 20 px below a piece center is
                                // about 28.3 px away and hits; a tap 25 px right and 25 px below
                                // is about 35.4 px away and misses.
                                piece.takeIf { (upPosition - center).getDistance() <= NODE_TAP_HIT_RADIUS }
                            }
                        }.lastOrNull()
                        // A piece hit takes priority. In that case a node under the piece is
                        // reported only through this branch, and only when its id is in the
                        // clickable set.
                        if (tappedPiece != null) {
                            currentOnPieceClick?.invoke(tappedPiece)
                            if (tappedPiece.nodeId in currentClickableIds) {
                                currentOnNodeClick?.invoke(tappedPiece.nodeId)
                            }
                        } else {
                            // Node hits are measured from the node center itself, not from the
                            // raised piece position; when hit areas overlap, the first matching
                            // node in list order wins.
                            currentNodes
                                .firstOrNull { node ->
                                    node.id in currentClickableIds &&
                                        (upPosition - Offset(node.x * canvasWidth, node.y * canvasHeight))
                                            .getDistance() <= NODE_TAP_HIT_RADIUS
                                }
                                ?.let { node -> currentOnNodeClick?.invoke(node.id) }
                        }
                    }
                }
            },
    ) {
        // Converts a node's normalized x and y to canvas pixels; on a 1000 by 600 canvas, a node
        // at 0.5, 0.25 lands at 500, 150.
        fun point(node: BoardNodeUi) = Offset(node.x * size.width, node.y * size.height)

        // The image is stretched to fill the canvas, with width and height truncated to whole
        // pixels, and is drawn first so everything else paints over it.
        if (backgroundImage != null) {
            val w = size.width.toInt()
            val h = size.height.toInt()
            drawImage(backgroundImage, dstSize = IntSize(w, h))
        }

        // Edges are drawn before nodes and pieces, so the node circles cover the line ends.
        edges.forEach { (fromId, toId) ->
            val from = nodeById[fromId] ?: return@forEach
            val to = nodeById[toId] ?: return@forEach
            drawLine(
                color = edgeColor,
                start = point(from),
                end = point(to),
                strokeWidth = edgeStrokeWidth,
            )
        }

        // The node radius is used as given in pixels and does not scale with the canvas; only
        // positions are normalized.
        nodes.forEach { node ->
            drawCircle(
                color = node.color,
                radius = node.radius,
                center = point(node),
            )
        }

        // groupBy keeps the first-seen order of nodes and the order of pieces within each node;
        // the tap handler groups the same way, so the draw order matches.
        pieces.groupBy { it.nodeId }.forEach { (_, piecesOnNode) ->
            piecesOnNode.forEachIndexed { idx, piece ->
                val normalized = animatedPiecePositions[piece.id]?.value
                    ?: nodeById[piece.nodeId]?.let { Offset(it.x, it.y) }
                // Pieces with neither an animatable nor a known node are not drawn.
                normalized?.let { pos ->
                    // مختصاتِ نرمالایز را روی اندازهٔ واقعیِ صفحه ضرب می‌کنیم.
                    val absolute = Offset(pos.x * size.width, pos.y * size.height)
                    // Spreads pieces that share a node side by side and lifts them above the node
                    // center.
                    val center = piecePlacementCenter(
                        position = absolute,
                        index = idx,
                        total = piecesOnNode.size,
                        pieceRadius = piece.radius,
                        canvasWidth = size.width,
                    )
                    // Local helper, so the same token drawing can run either directly or inside
                    // the translucent layer below.
                    fun drawPiece() {
                        if (USE_3D_PAWNS) {
                            drawPawnToken3D(
                                color = piece.color,
                                radius = piece.radius,
                                center = center,
                                isOwnPiece = piece.isOwnPiece,
                            )
                        } else {
                            drawPawnToken(
                                color = piece.color,
                                radius = piece.radius,
                                center = center,
                                isOwnPiece = piece.isOwnPiece,
                            )
                        }
                    }
                    // مهرهٔ قابل‌کَپچر: شفافیت را با پالس می‌دهیم.
                    if (piece.isCapturable) {
                        // The layer bounds reach 2.4 radii out from the piece center; anything the
                        // token draws beyond them is not shown.
                        val halo = piece.radius * 2.4f
                        // The whole token is drawn into one layer and composited at the pulse
                        // alpha, so it fades as a unit and its overlapping parts do not show
                        // through one another.
                        drawContext.canvas.saveLayer(
                            bounds = Rect(
                                left = center.x - halo,
                                top = center.y - halo,
                                right = center.x + halo,
                                bottom = center.y + halo,
                            ),
                            paint = Paint().also { paint ->
                                paint.alpha = capturePulse.value
                            },
                        )
                        drawPiece()
                        // Pairs with saveLayer; it composites the layer onto the canvas using the
                        // paint's alpha.
                        drawContext.canvas.restore()
                    } else {
                        drawPiece()
                    }
                }
            }
        }
    }
}

/**
 * مهرهٔ پیاده‌گونه: سایهٔ زیرپایی، سرِ بیضی با گرادیانِ شعاعی و بدنهٔ دامن‌مانند با گرادیانِ عمودی.
 * [isOwnPiece] ستارهٔ کوچکی بالای سر می‌گذارد.
 */
private fun DrawScope.drawPawnToken(color: Color, radius: Float, center: Offset, isOwnPiece: Boolean = false) {
    // Worked for radius 20: the shadow oval is 52 by 15.6 px with its top 19 px below the center,
    // and the head center sits 17 px above the center with half-axes of 11 and 8.4 px.
    val footRadiusX = radius * 1.3f
    drawOval(
        color = Color.Black.copy(alpha = 0.3f),
        topLeft = Offset(center.x - footRadiusX, center.y + radius * 0.95f),
        size = Size(footRadiusX * 2f, footRadiusX * 0.6f),
    )

    val headCenterY = center.y - radius * 0.85f
    val headRadiusX = radius * 0.55f
    val headRadiusY = radius * 0.42f

    // The neck starts just below the head center, so the head oval drawn later covers the joint;
    // the skirt flares from a half width of 0.28 radius at the neck to 0.78 radius at the base.
    val neckTopY = headCenterY + headRadiusY * 0.55f
    val neckHalfW = radius * 0.28f
    val baseBottomY = center.y + radius * 0.6f
    val baseHalfW = radius * 0.78f

    // The light, base and dark tones for the gradients are blended from the piece color, so any
    // color gives a matching shaded token.
    val light = lerp(color, Color.White, 0.45f)
    val dark = lerp(color, Color.Black, 0.3f)
    val outlineColor = dark.copy(alpha = 0.7f)
    val outlineWidth = radius * 0.1f

    // A left side curve runs from the neck down to the base, then a bottom curve whose control
    // points dip 0.08 radius below the base, then the mirrored right side back up to the neck.
    val skirtPath = Path().apply {
        moveTo(center.x - neckHalfW, neckTopY)
        cubicTo(
            center.x - neckHalfW * 1.1f, neckTopY + (baseBottomY - neckTopY) * 0.35f,
            center.x - baseHalfW, baseBottomY - (baseBottomY - neckTopY) * 0.4f,
            center.x - baseHalfW, baseBottomY - radius * 0.1f,
        )
        cubicTo(
            center.x - baseHalfW, baseBottomY + radius * 0.08f,
            center.x + baseHalfW, baseBottomY + radius * 0.08f,
            center.x + baseHalfW, baseBottomY - radius * 0.1f,
        )
        cubicTo(
            center.x + baseHalfW, baseBottomY - (baseBottomY - neckTopY) * 0.4f,
            center.x + neckHalfW * 1.1f, neckTopY + (baseBottomY - neckTopY) * 0.35f,
            center.x + neckHalfW, neckTopY,
        )
        close()
    }
    // A white copy of the skirt, scaled about its vertical middle, forms an outline ring. With
    // radius 20 the base half width is 15.6 and the inset is 2.8, giving a scale of about 1.18.
    val outlineInset = radius * 0.14f
    val outlinePivot = Offset(center.x, (neckTopY + baseBottomY) / 2f)
    val outlineScale = 1f + outlineInset / baseHalfW
    withTransform({
        scale(outlineScale, outlineScale, outlinePivot)
    }) {
        drawPath(skirtPath, Color.White)
    }
    // هالهٔ سفید دورِ سر؛ سپس بدنه با گرادیانِ عمودی و خطِ دور.
    drawOval(
        color = Color.White,
        topLeft = Offset(center.x - headRadiusX - outlineInset, headCenterY - headRadiusY - outlineInset),
        size = Size((headRadiusX + outlineInset) * 2f, (headRadiusY + outlineInset) * 2f),
    )
    // Fills over the white copy, leaving only its enlarged rim visible.
    drawPath(
        skirtPath,
        brush = Brush.verticalGradient(
            colors = listOf(light, color, dark),
            startY = neckTopY,
            endY = baseBottomY,
        ),
    )
    drawPath(skirtPath, color = outlineColor, style = Stroke(width = outlineWidth))

    // The gradient radius is 1.3 times the horizontal half-axis, so the head's side edge sits at
    // about 0.77 of the gradient, between the base and dark colors.
    val headBrush = Brush.radialGradient(
        colors = listOf(light, color, dark),
        center = Offset(center.x, headCenterY),
        radius = headRadiusX * 1.3f,
    )
    drawOval(
        brush = headBrush,
        topLeft = Offset(center.x - headRadiusX, headCenterY - headRadiusY),
        size = Size(headRadiusX * 2f, headRadiusY * 2f),
    )
    drawOval(
        color = outlineColor,
        topLeft = Offset(center.x - headRadiusX, headCenterY - headRadiusY),
        size = Size(headRadiusX * 2f, headRadiusY * 2f),
        style = Stroke(width = outlineWidth),
    )

    // A small translucent white oval up and left of the head center acts as a highlight; it is
    // drawn after the outline so it stays on top.
    drawOval(
        color = Color.White.copy(alpha = 0.55f),
        topLeft = Offset(
            center.x - headRadiusX * 0.55f,
            headCenterY - headRadiusY * 0.75f,
        ),
        size = Size(headRadiusX * 0.5f, headRadiusY * 0.4f),
    )

    // The star center is placed 2.2 vertical half-axes above the head center.
    if (isOwnPiece) {
        drawOwnPieceStar(
            starCenter = Offset(center.x, headCenterY - headRadiusY * 2.2f),
            starRadius = radius * 0.55f,
        )
    }
}

/**
 * نسخهٔ سه‌بعدیِ مهره: پایهٔ استوانه‌ای، بدنهٔ مخروطی، یقه و سرِ کروی با گرادیان‌ها، خطِ دور و هایلایت.
 * همهٔ رنگ‌ها و هندسه‌ها از [color] و [radius] مشتق می‌شوند (مثل [drawPawnToken]).
 */
fun DrawScope.drawPawnToken3D(
    color: Color,
    radius: Float,
    center: Offset,
    isOwnPiece: Boolean = false,
) {
    val r = radius
    // پالت: سایه‌روشن‌های رنگِ مهره.
    val hi = lerp(color, Color.White, 0.85f)
    val light = lerp(color, Color.White, 0.45f)
    val shade = lerp(color, Color.Black, 0.3f)
    val deep = lerp(color, Color.Black, 0.55f)
    val rim = lerp(color, Color.White, 0.18f)
    // خطِ دور از تیره‌ترین سایهٔ رنگِ مهره.
    val outline = deep.copy(alpha = 0.8f)
    // The stroke width scales with the radius, so outlines look alike at any piece size.
    val stroke = Stroke(width = r * 0.07f)
    val cx = center.x

    // هندسه ---------------------------------------------------------------
    // بخش‌ها از پایین به بالا: پایه (foot)، بدنه (waist→foot)، یقه (collar) و سر (head).
    val footBottom = center.y + r * 0.62f   // لبهٔ زمین
    // Worked for r = 20, relative to center.y: foot bottom +12.4, foot top +8.4, waist −7.6,
    // collar top −11.6, and a head radius of 10 with its center at −19.4.
    val footH = r * 0.20f
    val footRx = r * 0.86f                  // نیم‌عرضِ پایه
    val footRy = r * 0.24f
    val footTopY = footBottom - footH
    val waistHalf = r * 0.24f
    val waistY = center.y - r * 0.38f
    val collarHalf = r * 0.45f
    val collarRy = r * 0.13f
    val collarH = r * 0.10f
    val collarTopY = waistY - r * 0.10f - collarH
    val headR = r * 0.50f
    // The head center sits 0.78 head radius above the collar top, so the lower part of the sphere
    // overlaps the collar.
    val headCenter = Offset(cx, collarTopY - headR * 0.78f)

    // سایهٔ زمین (چند طبقه نرم) -------------------------------------------------
    repeat(4) { i ->
        val scale = 1.55f - i * 0.15f
        // Four ovals shrink from 1.55 to 1.10 of the foot size while their alpha rises from 0.07
        // to 0.19, stacking into a shadow that is darkest near the foot.
        drawOval(
            color = Color.Black.copy(alpha = 0.07f + i * 0.04f),
            topLeft = Offset(
                cx + r * 0.20f - footRx * scale,    // اندکی به راستِ بدن (نور از بالا/چپ)
                footBottom - footRy * scale * 0.55f,
            ),
            size = Size(footRx * 2f * scale, footRy * 2f * scale * 0.9f),
        )
    }

    // هالهٔ سفید پشتِ پایه و سر ---------------------------------------------
    val glow = r * 0.10f
    // The white shapes are drawn before the token parts, so after the fills only a ring about 0.1
    // radius wide stays visible around the foot and head.
    drawOval(
        color = Color.White,
        topLeft = Offset(cx - footRx - glow, footTopY - footRy - glow),
        size = Size((footRx + glow) * 2f, footH + (footRy + glow) * 2f),
    )
    drawCircle(color = Color.White, radius = headR + glow, center = headCenter)

    // ۱) پایه ----------------------------------------------------------------
    val basePath = Path().apply {
        // The body runs from the waist down a curve to 0.8 of the foot half width at the foot top,
        // goes straight across, and mirrors back up to the waist.
        moveTo(cx - waistHalf, waistY)
        cubicTo(
            cx - waistHalf * 1.05f, waistY + (footTopY - waistY) * 0.55f,
            cx - footRx * 0.92f, footTopY - (footTopY - waistY) * 0.12f,
            cx - footRx * 0.8f, footTopY,
        )
        lineTo(cx + footRx * 0.8f, footTopY)
        cubicTo(
            cx + footRx * 0.92f, footTopY - (footTopY - waistY) * 0.12f,
            cx + waistHalf * 1.05f, waistY + (footTopY - waistY) * 0.55f,
            cx + waistHalf, waistY,
        )
        close()
    }
    // Horizontal stops span the given half width. The brightest band, at 0.42, sits left of center
    // and the right edge ends in the rim tone; outside the span the end colors extend.
    fun cylinderBrush(halfW: Float) = Brush.horizontalGradient(
        colorStops = arrayOf(
            0.00f to shade,
            0.16f to color,
            0.32f to light,
            0.42f to hi,
            0.52f to light,
            0.80f to color,
            0.93f to shade,
            1.00f to rim,
        ),
        startX = cx - halfW,
        endX = cx + halfW,
    )
    // دیوارهٔ پایه
    drawRect(
        brush = cylinderBrush(footRx),
        topLeft = Offset(cx - footRx, footTopY),
        size = Size(footRx * 2f, footH),
    )
    // لبهٔ پایینِ پایه
    drawOval(
        brush = cylinderBrush(footRx),
        topLeft = Offset(cx - footRx, footBottom - footRy),
        size = Size(footRx * 2f, footRy * 2f),
    )
    // The bottom rim ellipse is filled and outlined before the top face, so the top face overlays
    // the upper edge of the wall.
    drawOval(
        color = outline,
        topLeft = Offset(cx - footRx, footBottom - footRy),
        size = Size(footRx * 2f, footRy * 2f),
        style = stroke,
    )
    // سطحِ بالایی پایه
    drawOval(
        brush = Brush.radialGradient(
            colors = listOf(light, color, shade),
            center = Offset(cx - footRx * 0.3f, footTopY),
            radius = footRx * 1.1f,
        ),
        topLeft = Offset(cx - footRx, footTopY - footRy),
        size = Size(footRx * 2f, footRy * 2f),
    )
    // Outline of the top face; the body is drawn next and covers the middle of this face.
    drawOval(
        color = outline,
        topLeft = Offset(cx - footRx, footTopY - footRy),
        size = Size(footRx * 2f, footRy * 2f),
        style = stroke,
    )

    // ۲) بدنهٔ مخروطی ---------------------------------------------------------
    drawPath(basePath, brush = cylinderBrush(footRx * 0.9f))
    // The overlay darkens the top 25% and bottom 20% of the body height toward black, leaving the
    // middle untouched.
    drawPath(
        basePath,
        brush = Brush.verticalGradient(
            0.00f to Color.Black.copy(alpha = 0.25f),
            0.25f to Color.Transparent,
            0.80f to Color.Transparent,
            1.00f to Color.Black.copy(alpha = 0.30f),
            startY = waistY,
            endY = footTopY,
        ),
    )
    // The body outline is drawn after both fills, so it sits over them.
    drawPath(basePath, color = outline, style = stroke)

    // ۳) یقه ---------------------------------------------------------------------
    drawRect(
        brush = cylinderBrush(collarHalf),
        topLeft = Offset(cx - collarHalf, collarTopY),
        size = Size(collarHalf * 2f, collarH),
    )
    // The collar wall, its lower rim ellipse and its upper face follow the same pattern as the
    // foot, with a half width of 0.45 radius.
    drawOval(
        brush = cylinderBrush(collarHalf),
        topLeft = Offset(cx - collarHalf, collarTopY + collarH - collarRy),
        size = Size(collarHalf * 2f, collarRy * 2f),
    )
    drawOval(
        color = outline,
        topLeft = Offset(cx - collarHalf, collarTopY + collarH - collarRy),
        size = Size(collarHalf * 2f, collarRy * 2f),
        style = stroke,
    )
    drawOval(
        brush = Brush.radialGradient(
            colors = listOf(hi, light, color),
            center = Offset(cx - collarHalf * 0.3f, collarTopY),
            radius = collarHalf * 1.2f,
        ),
        topLeft = Offset(cx - collarHalf, collarTopY - collarRy),
        size = Size(collarHalf * 2f, collarRy * 2f),
    )
    drawOval(
        color = outline,
        topLeft = Offset(cx - collarHalf, collarTopY - collarRy),
        size = Size(collarHalf * 2f, collarRy * 2f),
        style = stroke,
    )

    // ۴) سرِ کروی ---------------------------------------------------------------
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0.00f to hi,
                0.25f to light,
                0.60f to color,
                1.00f to deep,
            ),
            center = Offset(headCenter.x - headR * 0.38f, headCenter.y - headR * 0.42f),
            radius = headR * 1.7f,
        ),
        radius = headR,
        center = headCenter,
    )
    // The rim overlay is transparent up to 0.82 of its radius. Because its center is up and left,
    // only the lower-right edge of the head reaches the rim color.
    drawCircle(
        brush = Brush.radialGradient(
            colorStops = arrayOf(
                0.00f to Color.Transparent,
                0.82f to Color.Transparent,
                1.00f to rim.copy(alpha = 0.6f),
            ),
            center = Offset(headCenter.x - headR * 0.3f, headCenter.y - headR * 0.3f),
            radius = headR * 1.55f,
        ),
        radius = headR,
        center = headCenter,
    )
    // The head outline is drawn after both fills, so the edge stays crisp over the rim overlay.
    drawCircle(color = outline, radius = headR, center = headCenter, style = stroke)

    // هایلایت ------------------------------------------------------------------
    val dotR = headR * 0.38f
    // The highlight dot is centered up and left on the head with a radius of 0.38 head radius,
    // fading from nearly opaque white to transparent.
    val dotCenter = Offset(headCenter.x - headR * 0.4f, headCenter.y - headR * 0.45f)
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(Color.White.copy(alpha = 0.95f), Color.Transparent),
            center = dotCenter,
            radius = dotR,
        ),
        radius = dotR,
        center = dotCenter,
    )

    // For the 3D token, the star center sits 1.9 head radii above the head center.
    if (isOwnPiece) {
        drawOwnPieceStar(
            starCenter = Offset(cx, headCenter.y - headR * 1.9f),
            starRadius = r * 0.55f,
        )
    }
}

/** ستارهٔ کوچک طلایی بالای مهرهٔ خودی. */
private fun DrawScope.drawOwnPieceStar(starCenter: Offset, starRadius: Float) {
    // Inner vertices sit at 0.45 of the outer radius, which sets how sharp the points are.
    val innerRadius = starRadius * 0.45f
    val points = 5
    val star = Path().apply {
        // Ten vertices alternate outer and inner radius in 36-degree steps, starting straight up
        // because y grows downward and −90 degrees points up; index 1 is an inner vertex at −54
        // degrees.
        repeat(points * 2) { idx ->
            val r = if (idx % 2 == 0) starRadius else innerRadius
            val angle = -Math.PI / 2.0 + idx * Math.PI / points
            val x = starCenter.x + (r * kotlin.math.cos(angle)).toFloat()
            val y = starCenter.y + (r * kotlin.math.sin(angle)).toFloat()
            if (idx == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }
    // The same path object as star; all three draws below share it.
    val highlightStar = star
    // A white copy scaled 1.35 about the star center is drawn first, leaving a white border around
    // the gold fill.
    withTransform({
        scale(1.35f, 1.35f, starCenter)
    }) {
        drawPath(highlightStar, Color.White)
    }
    drawPath(
        highlightStar,
        brush = Brush.radialGradient(
            colors = listOf(Color(0xFFFFF59D), Color(0xFFFFC107)),
            center = starCenter,
            radius = starRadius * 1.5f,
        ),
    )
    // The stroke width scales with the star radius.
    drawPath(
        highlightStar,
        color = Color(0xFFB8860B),
        style = Stroke(width = starRadius * 0.12f),
    )
}

/** مرکز رسم مهره روی صفحه برای پخشِ چند مهرهٔ روی یک گره. */
internal fun piecePlacementCenter(
    position: Offset,
    index: Int,
    total: Int,
    pieceRadius: Float,
    canvasWidth: Float,
): Offset {
    // Pieces on one node are spaced 32 px apart and centered on the node: three pieces get offsets
    // −32, 0 and 32, and two get −16 and 16.
    val spacing = 32f
    // مهره‌های یک گره کنار هم پخش می‌شوند و درون کانواس نگه داشته می‌شوند.
    val shakingOffset = spacing * (index - (total - 1) / 2f)
    // Lifts pieces 36 px above the node center.
    val verticalOffset = -36f
    // x stays at least one piece radius inside both canvas edges; on a canvas narrower than two
    // radii, the upper bound falls back to the lower one. y stays at least 1.4 radii below the top
    // edge. Example: width 300, radius 20, position.x 295 plus offset 32 gives 327, clamped to
    // 280.
    return Offset(
        x = (position.x + shakingOffset).coerceIn(pieceRadius, (canvasWidth - pieceRadius).coerceAtLeast(pieceRadius)),
        y = (position.y + verticalOffset).coerceAtLeast(pieceRadius * 1.4f),
    )
}

/**
 * Hit distance in the canvas's own pixels, used for both pieces and nodes; it is compared with <=,
 * so a tap exactly 32 px away still counts.
 */
private const val NODE_TAP_HIT_RADIUS = 32f
/**
 * Duration of each piece move, paired with FastOutSlowInEasing.
 */
private const val PIECE_MOVE_ANIMATION_MS = 420

/** true: مهره‌ها با [drawPawnToken3D] رسم می‌شوند، وگرنه با [drawPawnToken]. */
private const val USE_3D_PAWNS = true
