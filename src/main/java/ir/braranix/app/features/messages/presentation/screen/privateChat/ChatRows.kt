package ir.braranix.app.features.messages.presentation.screen.privateChat

import ir.braranix.app.features.messages.presentation.formatDayLabel
import kotlin.math.abs
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/** Same-sender bubbles closer than this collapse into one group. */
const val GROUP_WINDOW_MS = 5 * 60 * 1000L

/**
 * Builds the row list from newest-first messages, keeping that order. A day
 * separator follows the oldest loaded message of each calendar day; for the
 * oldest loaded message overall only when there is nothing older to load.
 */
fun buildChatRows(
    messages: List<ChatMessageUi>,
    hasOlder: Boolean,
    now: Instant = Clock.System.now(),
    zone: TimeZone = TimeZone.currentSystemDefault(),
): List<ChatRow> {
    fun ChatMessageUi.day(): LocalDate =
        Instant.fromEpochMilliseconds(sentAt).toLocalDateTime(zone).date

    // Day is checked too, so 23:58 and 00:01 never group despite being 3 minutes apart; abs makes
    // argument order irrelevant.
    fun sameGroup(a: ChatMessageUi, b: ChatMessageUi): Boolean =
        a.fromMe == b.fromMe &&
            a.day() == b.day() &&
            abs(a.sentAt - b.sentAt) < GROUP_WINDOW_MS

    val today = now.toLocalDateTime(zone).date
    return buildList {
        messages.forEachIndexed { i, m ->
            val prev = messages.getOrNull(i - 1) // newer
            val next = messages.getOrNull(i + 1) // older

            // The newest message has no prev, so it is always last in its group.
            add(
                ChatRow.Bubble(
                    message = m,
                    joinsOlder = next != null && sameGroup(m, next),
                    isLastInGroup = prev == null || !sameGroup(m, prev),
                )
            )

            val day = m.day()
            // An unloaded older page may hold more messages from this day, so the oldest loaded
            // message gets a header only when nothing older remains.
            val dayChanges = if (next == null) !hasOlder else next.day() != day
            if (dayChanges) {
                add(ChatRow.DayHeader(formatDayLabel(day, today), day))
            }
        }
    }
}
