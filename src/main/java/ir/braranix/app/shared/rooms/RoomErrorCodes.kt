/*
 * Holds the room error codes as string constants and turns each into a Persian message for the
 * user through one lookup. Any code not listed there gets a generic unknown-error message.
 */
package ir.braranix.app.shared.rooms

/**
 * Room service error codes.
 *
 * [messageFa] maps them to Persian user messages.
 */
object RoomErrorCodes {
    /**
     * Each constant's value is the same as its name, so a code that arrives as plain text matches
     * its constant only when spelled and cased exactly the same.
     */
    const val ROOM_NOT_FOUND = "ROOM_NOT_FOUND"
    const val ROOM_FULL = "ROOM_FULL"
    const val ROOM_STARTED = "ROOM_STARTED"
    const val UPDATE_REQUIRED = "UPDATE_REQUIRED"
    const val ALREADY_IN_ROOM = "ALREADY_IN_ROOM"
    const val TOO_MANY_ATTEMPTS = "TOO_MANY_ATTEMPTS"

    /**
     * Any constant added here also needs its own branch in messageFa. Without one, its code falls
     * through to the generic message.
     */
    const val NOT_ENOUGH_PLAYERS = "NOT_ENOUGH_PLAYERS"
    const val FORBIDDEN = "FORBIDDEN"
    const val GAME_NOT_STARTED = "GAME_NOT_STARTED"
    const val ILLEGAL_COMMAND = "ILLEGAL_COMMAND"
    const val GAME_NOT_SUPPORTED = "GAME_NOT_SUPPORTED"
    const val SUBSCRIPTION_REQUIRED = "SUBSCRIPTION_REQUIRED"
    const val KICKED_INACTIVE = "KICKED_INACTIVE"

    /**
     * Codes are compared by exact, case-sensitive string equality. An unknown, empty or
     * differently cased code returns the fallback text and never throws.
     */
    fun messageFa(code: String): String = when (code) {
        ROOM_NOT_FOUND -> "اتاق پیدا نشد."
        ROOM_FULL -> "این اتاق پر است."
        ROOM_STARTED -> "این بازی شروع شده است."
        UPDATE_REQUIRED -> "برای ادامه باید اپلیکیشن را به‌روزرسانی کنید."
        ALREADY_IN_ROOM -> "شما از قبل در یک اتاق فعال هستید."
        TOO_MANY_ATTEMPTS -> "تعداد تلاش‌های شما بیش از حد مجاز است. کمی بعد دوباره تلاش کنید."
        NOT_ENOUGH_PLAYERS -> "تعداد بازیکنان کافی نیست."
        FORBIDDEN -> "شما اجازه این عملیات را ندارید."
        GAME_NOT_STARTED -> "بازی هنوز شروع نشده است."
        ILLEGAL_COMMAND -> "این عملیات در حال حاضر مجاز نیست."
        GAME_NOT_SUPPORTED -> "این بازی هنوز پشتیبانی نمی‌شود."
        SUBSCRIPTION_REQUIRED -> "برای چت آزاد در بازی اشتراک لازم است؛ پیام‌های آماده رایگان‌اند."
        // The count of turns is written into the text itself and is not taken from any value.
        KICKED_INACTIVE -> "به دلیل بی‌حرکتی در ۳ نوبت متوالی از بازی خارج شدید."
        else -> "خطای ناشناخته رخ داد."
    }
}
