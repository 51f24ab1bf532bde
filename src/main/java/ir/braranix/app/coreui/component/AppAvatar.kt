package ir.braranix.app.coreui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.avatar_01
import ir.braranix.app.coreui.generated.resources.avatar_02
import ir.braranix.app.coreui.generated.resources.avatar_03
import ir.braranix.app.coreui.generated.resources.avatar_04
import ir.braranix.app.coreui.generated.resources.avatar_05
import ir.braranix.app.coreui.generated.resources.avatar_06
import ir.braranix.app.coreui.generated.resources.avatar_07
import ir.braranix.app.coreui.generated.resources.avatar_08
import ir.braranix.app.coreui.generated.resources.avatar_09
import ir.braranix.app.coreui.generated.resources.avatar_10
import ir.braranix.app.coreui.generated.resources.avatar_11
import ir.braranix.app.coreui.theme.AppColors
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Maps an avatar id ("1".."11") to its drawable. Unknown ids fall back to
 * `avatar_01` rather than crashing.
 */
private fun drawableFor(avatarId: String): DrawableResource = when (avatarId) {
    "1" -> Res.drawable.avatar_01
    "2" -> Res.drawable.avatar_02
    "3" -> Res.drawable.avatar_03
    "4" -> Res.drawable.avatar_04
    "5" -> Res.drawable.avatar_05
    "6" -> Res.drawable.avatar_06
    "7" -> Res.drawable.avatar_07
    "8" -> Res.drawable.avatar_08
    "9" -> Res.drawable.avatar_09
    "10" -> Res.drawable.avatar_10
    "11" -> Res.drawable.avatar_11
    else -> Res.drawable.avatar_01
}

/**
 * Ring color for an avatar. Colors are cycled across the palette
 * deterministically by avatar id, so the same avatar always gets the same
 * ring color; non-numeric ids are treated as "1".
 */
fun ringColorFor(avatarId: String): androidx.compose.ui.graphics.Color {
    // Ids are 1-based, so "1" maps to index 0. A non-numeric id behaves as "1".
    val index = (avatarId.toIntOrNull() ?: 1) - 1
    val source = AppColors.avatarRingColors
    // The modulo is applied twice so negative indices wrap forward. For example, with 4 colors, id
    // "0" gives index -1, then -1 % 4 = -1, +4 = 3, so the last color. avatarRingColors must be
    // non-empty, because an Int % 0 throws.
    return source[((index % source.size) + source.size) % source.size]
}

/**
 * The shared avatar primitive. Renders one of 11 illustrated avatars in a
 * circular frame, with an optional selection / color ring and an optional
 * badge slot anchored to the bottom-end corner.
 */
@Composable
fun AppAvatar(
    avatarId: String,
    modifier: Modifier = Modifier,
    size: Dp = 72.dp,
    selected: Boolean = false,
    showRing: Boolean = true,
    ringColor: androidx.compose.ui.graphics.Color? = null,
    badge: (@Composable () -> Unit)? = null,
) {
    Box(modifier = modifier.size(size), contentAlignment = Alignment.TopStart) {
        // An explicit ringColor wins over the id-derived color.
        val resolvedRing = ringColor ?: ringColorFor(avatarId)
        // selected takes precedence, so a selected avatar gets the 3.dp ring even when showRing is
        // false.
        val borderWidth = when {
            selected -> 3.dp
            showRing -> 2.dp
            else -> 0.dp
        }
        // Selection always uses the accent color, overriding both ringColor and the per-id color.
        val borderColor = if (selected) AppColors.accent else resolvedRing

        // The border comes after the clip, so the stroke is drawn inside the circular clip. With
        // no contentDescription, the image is not announced by accessibility services.
        Image(
            painter = painterResource(drawableFor(avatarId)),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .border(borderWidth, borderColor, CircleShape),
            contentScale = ContentScale.Crop,
        )

        if (badge != null) {
            // Box stacks its children, so the badge overlays the image's bottom-end corner.
            Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                badge()
            }
        }
    }
}

/**
 * Small circular badge in the accent color showing a star glyph. The caller
 * positions it via [modifier].
 */
@Composable
fun AppCrownBadge(modifier: Modifier = Modifier) {
    // The background-colored outline separates the badge from the avatar image beneath it.
    Box(
        modifier = modifier
            .size(20.dp)
            .background(AppColors.accent, CircleShape)
            .border(2.dp, AppColors.background, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Star glyph drawn in the background color.
        Text(
            text = "★",
            color = AppColors.background,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** Small online / offline indicator dot, meant for an avatar's badge slot. */
@Composable
fun AppOnlineDotBadge(online: Boolean, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(14.dp)
            .background(
                if (online) AppColors.success else AppColors.textSecondary,
                CircleShape,
            )
            .border(2.dp, AppColors.background, CircleShape),
    )
}

/**
 * Multi-cell selector list (avatar-picker). The selected avatar gets the
 * accent ring; non-selected avatars get their per-avatar ring color.
 */
@Composable
fun AppAvatarGrid(
    avatarIds: List<String>,
    selectedAvatarId: String?,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Wrap-friendly grid via FlowRow so it works regardless of the column count.
    androidx.compose.foundation.layout.FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The clickable modifier goes on the avatar's outer Box, so the whole cell is the tap
        // target. A repeated id renders twice, and every copy shows as selected.
        avatarIds.forEach { id ->
            AppAvatar(
                avatarId = id,
                selected = id == selectedAvatarId,
                modifier = Modifier.clickable { onSelect(id) },
            )
        }
    }
}
