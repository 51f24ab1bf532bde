package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.messages.domain.local.MessageStatus
import ir.braranix.app.features.messages.presentation.formatClock
import ir.braranix.app.platform.InviteLinks

/** One message row: a padded bubble aligned by direction, with an optional footer. */
@Composable
fun ChatBubble(
    row: ChatRow.Bubble,
    onRetryClick: () -> Unit,
    onCopy: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val message = row.message

    // Small bottom corner on the last bubble of a group.
    val tail = 4.dp
    val round = 16.dp
    val bubbleShape = RoundedCornerShape(
        topStart = round,
        topEnd = round,
        bottomStart = if (message.fromMe && row.isLastInGroup) tail else round,
        bottomEnd = if (!message.fromMe && row.isLastInGroup) tail else round,
    )

    // FAILED is checked first so a failed own message shows the error color instead of the accent.
    val bubbleColor = when {
        message.status == MessageStatus.FAILED -> AppColors.error.copy(alpha = 0.85f)
        message.fromMe -> AppColors.accent
        else -> AppColors.surfaceVariant
    }
    // Only a non-failed own message sits on the accent color, so only it needs the background
    // color for contrast.
    val contentColor = when {
        message.fromMe && message.status != MessageStatus.FAILED -> AppColors.background
        else -> AppColors.text
    }

    // Whole bubble is the tap target: tap retries when failed, long-press copies the text.
    val failed = message.status == MessageStatus.FAILED

    // Own messages always sit on the physical right and others on the left: in LTR mine go to End,
    // in RTL mine go to Start, which is also the right edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            // Tighter spacing inside a same-sender group, breathing room between groups.
            .padding(top = if (row.joinsOlder) 2.dp else 8.dp),
        horizontalArrangement = if (message.fromMe == (LocalLayoutDirection.current == LayoutDirection.Ltr)) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every bubble takes 78% of the row width. Tap does nothing unless the message failed;
        // long-press copies the untrimmed text.
        Column(
            Modifier
                .fillMaxWidth(0.78f)
                .background(bubbleColor, bubbleShape)
                .combinedClickable(onClick = { if (failed) onRetryClick() }, onLongClick = { onCopy(message.text) })
                // Symmetric side padding.
                .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalAlignment = if (message.fromMe == (LocalLayoutDirection.current == LayoutDirection.Ltr)) Alignment.End else Alignment.Start,
        ) {
            // Parsed only when the text changes. Trimming lets surrounding whitespace still show a
            // card; a null result falls back to plain text.
            val invite = remember(message.text) { InviteLinks.parse(message.text.trim()) }
            if (invite != null) {
                // Invite link sent as text: show an in-app card instead.
                InviteCard(invite, modifier = Modifier.fillMaxWidth())
            } else {
                Text(
                    text = message.text,
                    // Fill the column so start alignment happens at the row's start
                    // (the message's start edge).
                    modifier = Modifier.fillMaxWidth(),
                    color = contentColor,
                    // Start = the message's start edge (right for RTL, left for LTR),
                    // so the text stays at the beginning edge.
                    textAlign = TextAlign.Start,
                    // Resolve direction from the text content (not the screen/locale): Persian
                    // flows RTL, English flows LTR, independent of app language.
                    style = MaterialTheme.typography.bodyMedium.copy(textDirection = TextDirection.Content),
                )
            }

            // This when must cover every MessageStatus, so a new status needs a branch here.
            // Sending and failed labels show on every bubble. The sent time shows only on the last
            // bubble of a group, with ticks only on own messages.
            val footer: String? = when (message.status) {
                MessageStatus.SENT -> if (row.isLastInGroup)
                    formatClock(message.sentAt) + if (message.fromMe) {
                        // ✓ = sent ; ✓✓ = recipient read it.
                        if (message.read) "  ✓✓" else "  ✓"
                    } else "" else null
                MessageStatus.SENDING -> "در حال ارسال…"
                MessageStatus.FAILED -> "ارسال نشد — برای تلاش دوباره بزن"
            }
            if (footer != null) {
                Text(
                    text = footer,
                    modifier = Modifier.padding(top = 2.dp),
                    color = contentColor.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

/** Centered day label. */
@Composable
fun ChatDayHeader(label: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // RoundedCornerShape(50) is 50 percent, which gives a pill whatever the label's length.
        Text(
            text = label,
            modifier = Modifier
                .background(AppColors.surfaceVariant.copy(alpha = 0.6f), RoundedCornerShape(50))
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
