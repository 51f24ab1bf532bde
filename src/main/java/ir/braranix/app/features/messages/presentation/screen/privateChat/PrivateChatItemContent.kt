/*
 * Renders the chat row at an index: a day header shows its label, and a message bubble gets retry
 * and copy callbacks that send events to the screen. The clipboard manager comes in through the
 * constructor, so each copy goes through the one given here.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class PrivateChatItemContent(
    private val items: List<ChatRow>,
    private val screen: PrivateChatScreen,
    private val clipboardInlined: ClipboardManager,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, or this lookup throws.
        val row = items[index]
        when (row) {
            is ChatRow.DayHeader -> {
                ChatDayHeader(row.label)
            }

            is ChatRow.Bubble -> {
                // The callback captures this row's clientId, so each bubble's retry event names
                // its own message.
                val onRetry = {
                    screen.onEventSent(
                        PrivateChatContract.Event.RetryClicked(
                            row.message.clientId
                        )
                    )
                }
                // Copies the message text and reports it to the screen.
                val onCopy = { text: String ->
                    clipboardInlined.setText(AnnotatedString(text))
                    screen.onEventSent(PrivateChatContract.Event.MessageCopied)
                }
                ChatBubble(
                    row,
                    onRetry,
                    onCopy
                )
            }
        }
    }
}
