/*
 * Draws the two parts of the conversation list: one row per conversation, and the placeholder
 * shown when there is none. The row maps a ConversationDto onto AppGlassListRow. It picks its
 * subtitle from the last message text and who sent it, and it stacks the formatted time and an
 * unread badge on its trailing side. Both composables are stateless; a tap on a row only calls
 * onClick.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppGlassListRow
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.messages.presentation.formatListTime
import ir.braranix.app.shared.messages.ConversationDto

/** One conversation of the list: the peer, the last message with its time, and the unread count. */
@Composable
fun ConversationItem(conversation: ConversationDto, onClick: () -> Unit) {
    val last = conversation.lastMessageText
    AppGlassListRow(
        title = conversation.peer.displayName,
        subtitle = when {
            // A null text means the conversation has no message yet, so the placeholder is checked
            // before the from-me prefix.
            last == null -> "هنوز پیامی نیست"
            // Your own last message gets a prefix, so "hi" becomes "شما: hi".
            conversation.lastMessageFromMe -> "شما: $last"
            else -> last
        },
        leading = {
            AppAvatar(
                avatarId = conversation.peer.avatarId,
                size = 44.dp,
                ringColor = ringColorFor(conversation.peer.avatarId),
            )
        },
        trailing = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // No time is shown when lastMessageAt is null. formatListTime gives the clock time
                // for today's messages and a day label for older ones.
                conversation.lastMessageAt?.let {
                    Text(formatListTime(it), color = AppColors.textSecondary, style = MaterialTheme.typography.labelSmall)
                }
                // The badge is drawn only for a positive count, so a count of zero leaves just the
                // time. The count shows as Persian digits in an accent-coloured circle.
                if (conversation.unreadCount > 0) {
                    Text(
                        conversation.unreadCount.toString().toPersianDigits(),
                        modifier = Modifier.background(AppColors.accent, CircleShape).padding(horizontal = 7.dp, vertical = 2.dp),
                        color = AppColors.background,
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        },
        onClick = onClick,
    )
}

/** Shown while there is no conversation yet: how to start one. */
@Composable
fun MessagesEmptyState(modifier: Modifier = Modifier) {
    // The column centres its two texts only within the space that the caller's modifier gives it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("هنوز گفتگویی نداری", color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(
            "با دکمه‌ی + یکی از دوستانت را انتخاب کن و پیام بده.",
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp, start = 24.dp, end = 24.dp),
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
