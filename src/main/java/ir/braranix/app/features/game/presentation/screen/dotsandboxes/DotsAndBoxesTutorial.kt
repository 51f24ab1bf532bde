/*
 * Defines the Dots and Boxes tutorial as four pages, shows them through the shared game tutorial
 * dialog, and keeps a seen flag in feedback preferences. The read and write helpers use the same
 * boolean key, so after markDotsTutorialSeen the check returns true.
 */
package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.runtime.Composable

import ir.braranix.app.features.game.presentation.screen.mench.GameTutorialDialog
import ir.braranix.app.features.game.presentation.screen.mench.TutorialPage
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

/**
 * Shared by the read and the write; changing it makes every stored flag unreadable, so the
 * tutorial counts as unseen again.
 */
private const val SEEN_KEY = "dots_and_boxes_tutorial_seen"

private val pages = listOf(
    TutorialPage(
        title = "نقطه بازی ⚫",
        body = "هر کس خانه‌های بیشتری بگیرد، برنده است. تو آبی‌ای و اول بازی می‌کنی.",
        tip = "صفحه ۶×۶ خانه دارد.",
        art = "⚫—⚫",
    ),
    TutorialPage(
        title = "خط بکش ✏️",
        body = "در هر نوبت یک خط بین دو نقطه‌ی کنار هم بکش؛ افقی یا عمودی.",
        tip = "نزدیک خط مورد نظر بزن.",
        art = "⚫—⚫\n|",
    ),
    TutorialPage(
        title = "خانه بگیر 🎁",
        body = "هر کس ضلع چهارم یک خانه را ببندد، آن خانه را می‌گیرد و یک نوبت اضافه هم دارد.",
        tip = "ضلع سوم هیچ خانه‌ای را نکش؛ حریف آن را می‌گیرد!",
        art = "🟦",
    ),
    TutorialPage(
        title = "پایان بازی 🏆",
        body = "وقتی همه‌ی خط‌ها کشیده شدند، بازی تمام می‌شود و خانه‌ها شمرده می‌شوند.",
        tip = "موفق باشی! 🚀",
        art = "🏆",
    ),
)

@Composable
fun DotsAndBoxesTutorialDialog(onClose: () -> Unit) = GameTutorialDialog(pages, onClose)

/**
 * Defaults to false, so a player with no stored value counts as not having seen it.
 */
internal fun dotsTutorialSeen(storage: FeedbackPrefsStorage): Boolean = storage.getBoolean(SEEN_KEY, false)

internal fun markDotsTutorialSeen(storage: FeedbackPrefsStorage) = storage.putBoolean(SEEN_KEY, true)
