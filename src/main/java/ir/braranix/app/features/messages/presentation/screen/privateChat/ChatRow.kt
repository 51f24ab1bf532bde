package ir.braranix.app.features.messages.presentation.screen.privateChat

import kotlinx.datetime.LocalDate

/** A rendered row in the chat list — either a bubble or a day separator. */
sealed interface ChatRow {
    val key: String

    data class DayHeader(val label: String, val date: LocalDate) : ChatRow {
        /**
         * One key per date, so two headers for the same date would share a key.
         */
        override val key: String
            get() = "day:$date"
    }

    data class Bubble(
        val message: ChatMessageUi,
        /** True when the next (older) row is the same-sender group continuation. */
        val joinsOlder: Boolean,
        /** True for the last (newest) bubble of a group. */
        val isLastInGroup: Boolean,
    ) : ChatRow {
        /**
         * Same key as the message, so a change in grouping flags keeps the row's identity.
         */
        override val key: String
            get() = message.key
    }
}
