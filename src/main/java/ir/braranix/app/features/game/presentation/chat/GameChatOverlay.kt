/*
 * Draws the in-game chat as a Compose overlay whose contents come wholly from the GameChatState
 * passed in, with every user action reported through callbacks instead of changing that state
 * here. The only local state is the draft text, so the open flag, unread count, messages and mute
 * must be updated by the caller after onOpen, onToggleOpen, onClose or onSetMuted for the screen
 * to change. Quick phrases and reactions come from QuickChat and report only their ids, while free
 * text is capped at ChatLimits.MAX_TEXT_LENGTH.
 */
package ir.braranix.app.features.game.presentation.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.rooms.ChatLimits
import ir.braranix.app.shared.rooms.QuickChat

/**
 * Held as a composable lambda value and passed as the close button's content; the icon is white
 * like the panel's other text.
 */
internal val chatCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color.White)
}

/**
 * The in-game chat laid over a game screen: a chat button (with the unread count) at the
 * bottom-start corner, the newest message as a bubble while the panel is closed, and the open
 * panel with the messages, the quick-chat phrases, the emoji reactions, the mute switch and, for
 * players allowed free chat ([canSendText]), a text field; others are sent to [onNeedPremium].
 */
@Composable
fun BoxScopeChat(
    state: GameChatState,
    selfUserId: String,
    onOpen: () -> Unit,
    onClose: () -> Unit,
    onSend: (String) -> Unit,
    onQuick: (String) -> Unit,
    onToggleOpen: () -> Unit,
    canSendText: Boolean,
    onReact: (String) -> Unit,
    onNeedPremium: () -> Unit,
    modifier: Modifier = Modifier,
    onSetMuted: (Boolean) -> Unit,
) {
    // The launcher column and the open panel both align to BottomStart of this padded box, so they
    // share one corner.
    Box(modifier.padding(12.dp)) {
        Column(Modifier.align(Alignment.BottomStart), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the newest message is previewed, and nothing shows for an empty list; the
            // preview is also hidden while the panel is open.
            val last = state.messages.lastOrNull()
            if (!state.isOpen && last != null) {
                Text(
                    "${last.senderName}: ${last.text}",
                    color = Color.White,
                    maxLines = 1,
                    modifier = Modifier.widthIn(max = 260.dp).clip(RoundedCornerShape(14.dp))
                        .background(Color(0xCC101535)).clickable(onClick = onOpen).padding(10.dp, 6.dp),
                )
            }
            // This button toggles, while the preview bubble can only open, so the caller receives
            // different callbacks for the two.
            Box(
                Modifier.size(48.dp).clip(CircleShape).background(AppColors.accent).clickable(onClick = onToggleOpen),
                contentAlignment = Alignment.Center,
            ) {
                // A positive count replaces the chat emoji and is passed through toPersianDigits
                // first; zero or a negative count shows the emoji.
                Text(if (state.unread > 0) state.unread.toString().toPersianDigits() else "💬", color = Color.Black)
            }
        }
        if (state.isOpen) {
            // The draft lives inside the isOpen branch, so closing the panel drops it from
            // composition and reopening starts with an empty field.
            var input by remember { mutableStateOf("") }
            // The 56dp bottom padding equals the 48dp button plus the 8dp column spacing, which
            // lifts the panel just clear of the button.
            Column(
                Modifier.align(Alignment.BottomStart).padding(bottom = 56.dp).width(320.dp)
                    .clip(RoundedCornerShape(18.dp)).background(Color(0xEE101535)).padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("گفتگو", color = Color.White, modifier = Modifier.weight(1f))
                    Text("بی‌صدا", color = AppColors.textSecondary)
                    // The checked value comes only from state.muted, so a toggle shows no change
                    // until the caller updates the state.
                    Switch(state.muted, onSetMuted)
                    IconButton(onClick = onClose, content = chatCloseIcon)
                }
                LazyColumn(Modifier.heightIn(max = 160.dp)) {
                    // Message ids are the lazy-list keys and must be unique within state.messages;
                    // messages whose senderId matches selfUserId drop the sender prefix and use
                    // the soft accent colour.
                    items(state.messages, key = { it.id }) { m ->
                        val own = m.senderId == selfUserId
                        Text(
                            if (own) m.text else "${m.senderName}: ${m.text}",
                            color = if (own) AppColors.accentSoft else Color.White,
                            modifier = Modifier.padding(vertical = 2.dp),
                        )
                    }
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each entry is destructured into an id and its label, and only the id reaches
                    // onQuick.
                    items(QuickChat.phrases) { (id, text) ->
                        Text(
                            text, color = Color.White,
                            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0x33FFFFFF))
                                .clickable { onQuick(id) }.padding(8.dp, 6.dp),
                        )
                    }
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    items(QuickChat.reactions) { (id, emoji) ->
                        Text(emoji, fontSize = 22.sp, modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable { onReact(id) }.padding(4.dp))
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Every edit is cut to ChatLimits.MAX_TEXT_LENGTH characters, so a longer
                    // paste keeps only its start; without free chat the field is disabled and the
                    // placeholder changes.
                    OutlinedTextField(
                        input,
                        { input = it.take(ChatLimits.MAX_TEXT_LENGTH) },
                        Modifier.weight(1f),
                        enabled = canSendText,
                        placeholder = { Text(if (canSendText) "پیام…" else "چت آزاد با اشتراک") },
                        singleLine = true,
                    )
                    // The button stays clickable when text is not allowed and sends that case to
                    // onNeedPremium; otherwise the draft is sent as it stands and then cleared.
                    TextButton(onClick = {
                        if (!canSendText) onNeedPremium() else { onSend(input); input = "" }
                    }) { Text("ارسال", color = AppColors.accent) }
                }
            }
        }
    }
}
