/*
 * Shows one blocked user as a list row with the name, the whole days since blocking, an avatar
 * ringed in a color taken from its id, and an unblock button that only calls the caller's
 * callback.
 */
package ir.braranix.app.features.players.presentation.screen.blockedUsers

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppGlassListRow
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.shared.safety.BlockedUserDto
import kotlin.time.Clock

private const val DAY_MS = 86_400_000L

internal fun blockedAgoLabel(
    blockedAt: Long,
    now: Long = Clock.System.now().toEpochMilliseconds(),
): String {
    // Integer division rounds down to whole days, so 47 hours gives 1; a blockedAt later than now
    // gives 0, which reads as today.
    val days = ((now - blockedAt) / DAY_MS).toInt().coerceAtLeast(0)
    return if (days == 0) "مسدود شده امروز"
    else "مسدود شده در $days روز پیش".toPersianDigits()
}

@Composable
internal fun BlockedUserRow(
    user: BlockedUserDto,
    onUnblockClick: () -> Unit,
) {
    AppGlassListRow(
        title = user.displayName,
        subtitle = blockedAgoLabel(user.blockedAt),
        leading = {
            AppAvatar(
                avatarId = user.avatarId,
                size = 44.dp,
                ringColor = ringColorFor(user.avatarId),
            )
        },
        trailing = {
            AppSecondaryButton(text = "رفع مسدود", onClick = onUnblockClick)
        },
    )
}
