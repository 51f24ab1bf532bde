/*
 * Defines four Persian-language Othello tutorial pages and shows them through the shared
 * GameTutorialDialog, passing the caller's close callback straight through. A boolean under one
 * preference key records whether the player has seen the tutorial: the read helper passes false as
 * its fallback, and the mark helper stores true.
 */
package ir.braranix.app.features.game.presentation.screen.othello

import androidx.compose.runtime.Composable
import ir.braranix.app.features.game.presentation.screen.mench.GameTutorialDialog
import ir.braranix.app.features.game.presentation.screen.mench.TutorialPage
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

private val pages = listOf(
    TutorialPage(
        title = "اتللو ⚫⚪",
        body = "هر کس مهره‌های بیشتری با رنگ خودش روی صفحه داشته باشد، برنده است. تو سیاه‌ای و اول بازی می‌کنی.",
        tip = "روی صفحه‌ی ۸×۸ بازی می‌شه.",
        art = "⚫⚪"
    ),
    TutorialPage(
        title = "مهره بگذار 👆",
        body = "روی یکی از خانه‌های نشان‌دار بزن. مهره باید یک یا چند مهره‌ی حریف را بین خودش و یکی از مهره‌های خودت محاصره کند.",
        tip = "خانه‌هایی که می‌شود بازی کرد با نقطه‌ی کم‌رنگ نشان داده می‌شوند.",
        art = "⚫⚪⚪⚫"
    ),
    TutorialPage(
        title = "برگشتن مهره‌ها 🔄",
        body = "همه‌ی مهره‌های محاصره‌شده، در هر جهت، رنگشان عوض می‌شود و مال تو می‌شوند.",
        tip = "گوشه‌ها هیچ‌وقت برنمی‌گردند؛ ارزش زیادی دارند!",
        art = "🔄⚫"
    ),
    TutorialPage(
        title = "پایان بازی 🏆",
        body = "اگر نتوانی حرکتی بکنی نوبتت رد می‌شود. وقتی هیچ‌کس حرکتی نداشت، بازی تمام می‌شود و مهره‌ها شمرده می‌شوند.",
        tip = "موفق باشی! 🚀",
        art = "🏆"
    )
)

/**
 * The read and write helpers both use this key, so renaming it would leave an earlier stored flag
 * unread and the tutorial would count as unseen again.
 */
private const val SEEN_KEY = "othello_tutorial_seen"

@Composable
fun OthelloTutorialDialog(onClose: () -> Unit) = GameTutorialDialog(pages, onClose)
/**
 * False is the fallback passed to getBoolean when nothing is stored under the key.
 */
internal fun othelloTutorialSeen(storage: FeedbackPrefsStorage): Boolean = storage.getBoolean(SEEN_KEY, false)
internal fun markOthelloTutorialSeen(storage: FeedbackPrefsStorage) {
    storage.putBoolean(SEEN_KEY, true)
}
