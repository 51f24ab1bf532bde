/*
 * Lays out an in-game heads-up display of player avatars over the safe drawing area, choosing
 * between a top row and one or two side rails from the aspect ratio of the space it is given.
 * GameHud measures that space, sizes the avatars, and places the exit button, the optional help
 * button and the players. It hands each player to PlayerCell either directly or through
 * PlayerColumn. PlayerCell draws a ring, which is a countdown arc for the current player, and adds
 * a corner badge from nameInitials and a score chip. Taps only call the callbacks with the
 * player's id, and no state is kept between recompositions except animation and remembered
 * initials.
 */
package ir.braranix.app.features.game.presentation.hud

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.theme.AppColors

// Fixed HUD dimensions
val HudRailWidth = 72.dp
val HudTopHeight = 88.dp
val HudBottomHeight = 120.dp

/**
 * Player HUD:
 *  - Each player's circular avatar with a ring (timer progress for the
 *    current player, the player's color otherwise) and a small score chip
 *    beneath it.
 *  - The current player is scaled up with an animation.
 *  - In portrait: one row. In landscape: two vertical rails for 4+ players,
 *    one rail for up to 3 players.
 *  - An exit button at the start. If [onHelp] is passed, a question-mark
 *    button appears at the top-end in landscape and at the end of the row
 *    in portrait.
 */
@Composable
fun GameHud(
    players: List<HudPlayer>,
    onExit: () -> Unit,
    modifier: Modifier = Modifier,
    onHelp: (() -> Unit)? = null,
    onPlayerClick: (String) -> Unit = {},
) {
    // BoxWithConstraints exposes maxWidth and maxHeight after the safe-drawing inset padding, so
    // every size below is computed from the area left clear of system bars and cutouts.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // A square area counts as portrait, because width must be strictly greater than height.
        val isLandscape = maxWidth > maxHeight

        if (isLandscape) {
            // More than 3 players are split across two rails, and the left rail takes the extra
            // one when the count is odd. For example, 5 players gives (5+1)/2 = 3 on the left and
            // 2 on the right, 4 gives 2 and 2, and 3 keeps all three on the left.
            val leftCount = if (players.size > 3) (players.size + 1) / 2 else players.size

            // The 56dp and 92dp match the top and bottom padding of the left rail. For example, a
            // maxHeight of 400dp leaves 252dp, 3 players give 84 - 30 = 54dp, and that is clamped
            // down to 46dp.
            val availableHeight = maxHeight - 56.dp - 92.dp
            val avatarSize = (availableHeight / leftCount - 30.dp)
                .coerceIn(30.dp, 46.dp)

            ExitButton(
                onClick = onExit,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 18.dp, top = 8.dp),
            )
            // The help button is composed only when a callback is supplied, so landscape shows no
            // placeholder for it.
            onHelp?.let { help ->
                HelpButton(
                    onClick = help,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 12.dp, end = 22.dp),
                )
            }

            // The left rail starts 56dp down, which leaves room for the exit button anchored in
            // the same corner.
            PlayerColumn(
                players = players.take(leftCount),
                avatarSize = avatarSize,
                showName = false,
                onPlayerClick = onPlayerClick,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .padding(top = 56.dp, bottom = 92.dp),
            )
            // The right rail holds whatever drop(leftCount) leaves, and it shares the left rail's
            // avatarSize so both sides match.
            if (players.size > 3) {
                PlayerColumn(
                    players = players.drop(leftCount),
                    avatarSize = avatarSize,
                    showName = false,
                    onPlayerClick = onPlayerClick,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .fillMaxHeight()
                        .padding(top = 56.dp, bottom = 124.dp),
                )
            }
        } else {
            // Portrait: a row of circles at the top; if help is available, a
            // question-mark button is placed at the end of the row.
            val avatarSize = ((maxWidth - (36.dp + 54.dp)) / players.size * 0.62f)
                .coerceIn(32.dp, 52.dp)
            // For the avatar size above, a maxWidth of 400dp leaves 310dp after subtracting 90dp,
            // and 4 players give 77.5 * 0.62 = 48.05dp, which lies inside the 32 to 52dp clamp.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The extra 4dp of top padding here matches the help slot's padding, which keeps
                // both end buttons on one line.
                ExitButton(onClick = onExit, modifier = Modifier.padding(top = 4.dp))
                // weight(1f) gives this inner row all the width between the exit button and the
                // 36dp help slot, and SpaceEvenly spreads the cells across it.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    players.forEach { p ->
                        PlayerCell(
                            player = p,
                            size = avatarSize,
                            showName = false,
                            onClick = { onPlayerClick(p.id) },
                        )
                    }
                }
                // Fixed-size slot opposite the exit button so the row of circles
                // stays balanced, even without a help button.
                Box(modifier = Modifier.size(36.dp).padding(top = 4.dp), contentAlignment = Alignment.Center) {
                    // The null check lets onHelp be passed as a non-null lambda, and without help
                    // the Box still keeps its 36dp.
                    if (onHelp != null) HelpButton(onClick = onHelp)
                }
            }
        }
    }
}

/**
 * Stacks player cells in a rail of HudRailWidth with 8dp gaps, centered vertically inside whatever
 * height the caller's padding leaves, and forwards each cell's tap as that player's id.
 */
@Composable
private fun PlayerColumn(
    players: List<HudPlayer>,
    avatarSize: Dp,
    showName: Boolean,
    onPlayerClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.width(HudRailWidth),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        players.forEach { p ->
            PlayerCell(
                player = p,
                size = avatarSize,
                showName = showName,
                onClick = { onPlayerClick(p.id) },
            )
        }
    }
}

/**
 * Draws one player: an avatar circle with a ring and corner badge, an optional name line and a
 * score chip. The whole cell is one tap target that calls onClick.
 */
@Composable
private fun PlayerCell(
    player: HudPlayer,
    size: Dp,
    showName: Boolean,
    onClick: () -> Unit,
) {
    // Only the current player animates to 1.12x, and scale() enlarges the drawing without changing
    // the measured size, so neighbouring cells do not move.
    val scale by animateFloatAsState(
        targetValue = if (player.isCurrent) 1.12f else 1f,
        label = "hudScale",
    )

    // clip comes before clickable so the ripple is confined to the 12dp rounded corners.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Avatar with a ring: timer progress for the current player, the player's color otherwise
        Box(
            modifier = Modifier
                .size(size)
                .scale(scale)
                .background(Color(0xCC0E1438), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The canvas fills the avatar box, so its size is the unscaled avatar size and the
            // scale modifier enlarges the ring along with the avatar.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val ringWidth = 3.dp.toPx()
                // Taking half the ring width off keeps the stroke, which is centered on the
                // radius, inside the bounds. For a 46dp box the radius is (46 - 3) / 2 = 21.5dp,
                // and 21.5 + 1.5 = 23dp, which is exactly half the box.
                val radius = (this.size.minDimension - ringWidth) / 2f
                val topLeft = Offset(
                    (this.size.width - 2f * radius) / 2f,
                    (this.size.height - 2f * radius) / 2f,
                )
                val arcSize = Size(2f * radius, 2f * radius)
                if (player.isCurrent) {
                    // The arc shows the remaining fraction, 1 - timerProgress, clamped to 0..1. A
                    // timerProgress of 0.6 gives 0.4 remaining, and a value outside 0..1 draws a
                    // full or empty ring.
                    val progress = (1f - player.timerProgress).coerceIn(0f, 1f)
                    // More than half remaining uses success, more than a quarter uses accent, and
                    // anything at or below 0.25 uses error. For example, 0.4 remaining picks
                    // accent.
                    val arcColor = when {
                        progress > 0.5f -> AppColors.success
                        progress > 0.25f -> AppColors.accent
                        else -> AppColors.error
                    }
                    // A faint full circle is drawn first as the track, so the colored arc is
                    // painted on top of it.
                    drawArc(
                        color = Color(0x26FFFFFF),
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = ringWidth),
                    )
                    // The arc starts at -90°, which is 12 o'clock, and sweeps clockwise over the
                    // remaining fraction. Its rounded caps make even a tiny remainder show as a
                    // dot.
                    drawArc(
                        color = arcColor,
                        startAngle = -90f,
                        sweepAngle = 360f * progress,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = ringWidth, cap = StrokeCap.Round),
                    )
                } else {
                    // Other players get a static full ring in their own color with a 2dp stroke.
                    // The radius still uses the 3dp width, so this thinner ring sits slightly
                    // inside the outer edge.
                    drawArc(
                        color = player.color.copy(alpha = 0.85f),
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                }
            }
            // Shrinking the avatar by 9dp leaves a 4.5dp margin on each side, so it does not cover
            // the 3dp ring.
            AppAvatar(
                avatarId = player.avatarId,
                size = size - 9.dp,
            )
            // The local player always gets this fixed label badge, and the initials badge is not
            // shown for them.
            if (player.isSelf) {
                Text(
                    text = "تو",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .background(Color(0xFFFFC107), RoundedCornerShape(50))
                        .padding(horizontal = 4.dp),
                    color = Color(0xFF1B1B1B),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            } else {
                // remember is keyed on the name, so the initials are recomputed only when the name
                // changes.
                val initials = remember(player.name) { nameInitials(player.name) }
                // Names with zero or more than two words give null, and then no badge is drawn.
                if (initials != null) {
                    Text(
                        text = initials,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .background(Color(0xFFC4B5FD), RoundedCornerShape(50))
                            .padding(horizontal = 4.dp),
                        color = Color(0xFF1B1B1B),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.ExtraBold,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
        if (showName) {
            // The name is limited to one line, 12dp wider than the avatar, and longer names end in
            // an ellipsis.
            Text(
                text = player.name,
                color = if (player.isCurrent) AppColors.text else AppColors.textSecondary,
                fontSize = 10.sp,
                modifier = Modifier.width(size + 12.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // Score chip
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(
                    if (player.isCurrent) Color(0xE0134E4A) else Color(0xB3101535),
                )
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(50))
                .padding(horizontal = 7.dp, vertical = 1.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This small dot repeats the player's color next to the score.
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .background(player.color, CircleShape)
                    .border(1.dp, Color(0x99FFFFFF), CircleShape),
            )
            // The score is shown as the string it arrives as, on a single line without wrapping.
            Text(
                text = player.score,
                color = if (player.isCurrent) Color(0xFF99F6E4) else AppColors.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

fun nameInitials(name: String): String? {
    val parts = name.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }
    return when {
        parts.size == 1 -> parts[0].take(2)
        parts.size == 2 -> parts[0].take(1) + "\u200C" + parts[1].take(1)
        else -> null
    }
}

/**
 * A 36dp circular power-icon button. The clip is applied before the background and clickable so
 * that both the fill and the ripple stay round.
 */
@Composable
private fun ExitButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(Color(0xE62A1318))
            .border(1.dp, Color(0x99E53935), CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.PowerSettingsNew,
            contentDescription = "خروج",
            modifier = Modifier.size(20.dp),
            tint = ExitRed,
        )
    }
}

/**
 * The tint for the exit icon.
 */
private val ExitRed = Color(0xFFFF6B6B)

/** Help (question-mark) button. */
@Composable
private fun HelpButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // This circle is 30dp, smaller than the 36dp exit button, and uses the same background and
    // border as a non-current score chip.
    Box(
        modifier = modifier
            .size(30.dp)
            .clip(CircleShape)
            .background(Color(0xB3101535))
            .border(1.dp, Color(0x33FFFFFF), CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // This is a single bold 16sp glyph centered in the circle, and the whole circle is the tap
        // target.
        Text(
            text = "\u061F",
            color = AppColors.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
