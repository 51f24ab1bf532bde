package ir.braranix.app.features.messages.presentation

import ir.braranix.app.coreui.component.toPersianDigits
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime

/** The local wall-clock time of [epochMillis] as HH:mm, in Persian digits. */
fun formatClock(epochMillis: Long, zone: TimeZone = TimeZone.currentSystemDefault()): String {
    val t = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(zone)
    return "${t.hour.toString().padStart(2, '0')}:${t.minute.toString().padStart(2, '0')}".toPersianDigits()
}

/** A day separator's label: today, yesterday, or the date as year/month/day, in Persian digits. */
fun formatDayLabel(day: LocalDate, today: LocalDate): String = when (day) {
    today -> "امروز"
    today.minus(DatePeriod(days = 1)) -> "دیروز"
    else -> "${day.year}/${day.month.ordinal + 1}/${day.day}".toPersianDigits()
}

/** A list row's time: the clock for today's messages, else the day. */
fun formatListTime(epochMillis: Long, now: Long = Clock.System.now().toEpochMilliseconds()): String {
    val zone = TimeZone.currentSystemDefault()
    val day = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(zone).date
    val today = Instant.fromEpochMilliseconds(now).toLocalDateTime(zone).date
    return if (day == today) formatClock(epochMillis, zone) else formatDayLabel(day, today)
}

/** The peer's last-seen line from its time: minutes or hours ago, else the day. */
fun formatLastSeen(lastSeenAt: Long, now: Long = Clock.System.now().toEpochMilliseconds()): String {
    val minutes = (now - lastSeenAt) / 60_000
    return when {
        minutes < 1 -> "آخرین بازدید لحظاتی پیش"
        minutes < 60 -> "آخرین بازدید $minutes دقیقه پیش".toPersianDigits()
        minutes < 24 * 60 -> "آخرین بازدید ${minutes / 60} ساعت پیش".toPersianDigits()
        else -> "آخرین بازدید ${formatListTime(lastSeenAt, now)}"
    }
}
