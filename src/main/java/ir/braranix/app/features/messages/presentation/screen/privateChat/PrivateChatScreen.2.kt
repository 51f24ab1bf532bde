package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.friends.FriendshipStatus

/**
 * Twenty-eight entries fill exactly four rows of the seven-column picker. The heart carries U+FE0F
 * so it renders as an emoji instead of a text glyph.
 */
private val ChatEmojis = listOf(
    "😀", "😂", "🤣", "😊", "😍", "😎", "🤔", "😢",
    "😭", "😡", "😱", "🥳", "😴", "🙄",
    "👍", "👎", "👏", "🙏", "💪", "🔥", "❤\uFE0F", "💔",
    "🎉", "🎲", "🏆", "💰", "🌳", "👀"
)

@Composable
internal fun ChatHeader(
    peerName: String,
    peerAvatarId: String,
    subtitle: String?,
    online: Boolean,
    highlightSubtitle: Boolean,
    blocked: Boolean,
    onBlockToggle: () -> Unit,
    onReportClick: () -> Unit,
    friendship: FriendshipStatus?,
    onFriendClick: () -> Unit,
    onBackClick: () -> Unit,
    onProfileClick: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AppIconPillButton(
            icon = Res.drawable.fi_rr_arrow_right,
            onClick = onBackClick,
        )

        // The avatar is tappable only when a profile callback is given; with null it gets a plain
        // Modifier and ignores taps.
        val avatarModifier = if (onProfileClick != null) Modifier.clickable(onClick = onProfileClick) else Modifier
        AppAvatar(
            avatarId = peerAvatarId,
            modifier = avatarModifier,
            size = 40.dp,
            ringColor = ringColorFor(peerAvatarId),
            // Online indicator shown only while the peer is online
            badge = if (online) {
                {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .background(AppColors.success, CircleShape),
                    )
                }
            } else null,
        )
        // Weight 1f makes the name column take the leftover width, which keeps the overflow button
        // at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(peerName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = AppColors.text)
            // A null subtitle leaves only the name, centred against the avatar by the row's
            // vertical alignment.
            if (subtitle != null) {
                Text(
                    subtitle,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (highlightSubtitle) AppColors.success else AppColors.textSecondary,
                )
            }
        }

        // Overflow menu: friendship, block and report actions
        var menuOpen by remember { mutableStateOf(false) }
        Box {
            AppIconPillButton(
                icon = Icons.Default.MoreVert,
                onClick = { menuOpen = true },
            )
            // Each item sets menuOpen to false before calling its callback, so the menu is already
            // closing when the action runs.
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // The friendship item is omitted when the status is null. Inside this check the
                // when matches every FriendshipStatus value with no else, so adding a status will
                // not compile until it gets a label here.
                if (friendship != null) {
                    DropdownMenuItem(
                        text = {
                            Text(
                                when (friendship) {
                                    FriendshipStatus.NONE -> "افزودن به دوستان"
                                    FriendshipStatus.REQUEST_SENT -> "لغو درخواست دوستی"
                                    FriendshipStatus.REQUEST_RECEIVED -> "قبول درخواست دوستی"
                                    FriendshipStatus.FRIENDS -> "حذف از دوستان"
                                }
                            )
                        },
                        onClick = { menuOpen = false; onFriendClick() },
                    )
                }
                DropdownMenuItem(
                    text = { Text(if (blocked) "رفع مسدودیت" else "مسدود کردن") },
                    onClick = { menuOpen = false; onBlockToggle() },
                )
                DropdownMenuItem(
                    text = { Text("ثبت شکایت") },
                    onClick = { menuOpen = false; onReportClick() },
                )
            }
        }
    }
}

@Composable
internal fun ChatInputBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSendClick: () -> Unit,
) {
    // The picker's open state lives only in this composition and resets to closed when the bar
    // leaves the screen.
    var showEmoji by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (showEmoji) {
            // The height is fixed at 140dp, so the four rows scroll inside the grid rather than
            // pushing the input row down.
            LazyVerticalGrid(
                columns = GridCells.Fixed(7),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppColors.surface)
                    .padding(4.dp),
            ) {
                // The emoji always goes after the current value, not at the cursor. The callback
                // receives the whole new string.
                items(ChatEmojis) { emoji ->
                    // Tapping an emoji appends it to the current text
                    Text(
                        text = emoji,
                        fontSize = 22.sp,
                        modifier = Modifier
                            .clickable { onValueChange(value + emoji) }
                            .padding(4.dp),
                    )
                }
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The keyboard's Send action and the send button both call onSendClick, so both paths
            // behave the same.
            AppTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                label = "پیام فارسی بنویس...",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { onSendClick() }),
            )
            // Clip comes before clickable so the touch feedback stays inside the circle.
            Text(
                text = "😊",
                fontSize = 26.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { showEmoji = !showEmoji }
                    .padding(6.dp),
            )
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(AppColors.accent, CircleShape)
                    .clickable(onClick = onSendClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    tint = AppColors.background,
                )
            }
        }
    }
}

@Composable
internal fun LockedBar(onBuy: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the message wrap and leaves the button its natural width at the end.
        Text(
            "فرستادن پیام نیاز به اشتراک دارد.",
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textSecondary,
            modifier = Modifier.weight(1f),
        )
        AppSecondaryButton(text = "خرید اشتراک", onClick = onBuy)
    }
}

@Composable
internal fun BlockedBar(onUnblock: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // U+200C is a zero-width non-joiner, which keeps the Persian suffix unjoined to the
        // preceding letter without adding a visible space.
        Text(
            "این کاربر را مسدود کرده\u200Cای.",
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.textSecondary,
            modifier = Modifier.weight(1f),
        )
        AppSecondaryButton(text = "رفع مسدودیت", onClick = onUnblock)
    }
}
