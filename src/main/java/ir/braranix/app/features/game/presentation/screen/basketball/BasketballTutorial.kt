/*
 * Supplies three pages to the shared GameTutorialDialog and stores a single boolean in
 * FeedbackPrefsStorage. The read and write helpers below use the same key, so renaming that key
 * would make previously stored seen flags unreachable.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

import androidx.compose.runtime.Composable
import ir.braranix.app.features.game.presentation.screen.mench.GameTutorialDialog
import ir.braranix.app.features.game.presentation.screen.mench.TutorialPage
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

// One-time tutorial for Basketball, with a flag in FeedbackPrefsStorage recording
// that it was seen.

/** The tutorial's page content (Persian). */
private val BasketballTutorialPages = listOf(
    TutorialPage("بسکتبال 🏀",
        "تو و ربات نوبتی توپ می‌اندازید. هر نوبت ۵ شوت داری و بازی ۳ دور است. هر کس امتیاز بیشتری جمع کند، برنده است.",
        "دور بازیکنی که نوبتش است یک حلقه‌ی پیشرفت می‌چرخد و شوت‌های باقی‌مانده را نشان می‌دهد.",
        "🏀🏆"),
    TutorialPage("شوت بزن 👆",
        "توپ را بگیر و مثل قلاب‌فلزی به عقب و پایین بکش، بعد رها کن. هرچه بیشتر بکشی، شوت قوی‌تر است؛ خط نقطه‌چین مسیر را نشان می‌دهد.",
        "زاویه‌ی حدود ۵۵ درجه معمولاً بهترین است.",
        "🏀↗️"),
    TutorialPage("امتیازها 🎯",
        "توپ از داخل حلقه که رد شود ۲ امتیاز می‌گیری. اگر بدون برخورد به تخته یا حلقه برود تو (سوووش!)، ۳ امتیاز می‌گیری.",
        "موفق باشی! 🚀",
        "🎯"),
)

private const val BasketballTutorialSeenKey = "basketball_tutorial_seen"

/**
 * Passes onClose straight through. This composable does not set the seen flag itself; that happens
 * through markBasketballTutorialSeen.
 */
@Composable
fun BasketballTutorialDialog(onClose: () -> Unit) =
    GameTutorialDialog(BasketballTutorialPages, onClose)

/**
 * Returns false when the key was never written, so a fresh install counts as not seen.
 */
internal fun basketballTutorialSeen(storage: FeedbackPrefsStorage): Boolean =
    storage.getBoolean(BasketballTutorialSeenKey, false)

/**
 * Only ever writes true, and nothing here clears the flag once it is set.
 */
internal fun markBasketballTutorialSeen(storage: FeedbackPrefsStorage) {
    storage.putBoolean(BasketballTutorialSeenKey, true)
}
