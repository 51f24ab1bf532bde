/*
 * Supplies the pages of a game tutorial dialog and keeps a flag recording whether the tutorial has
 * been seen. MarPeleTutorialDialog takes the fixed base pages, optionally followed by the timer
 * page, and passes them to the shared GameTutorialDialog. marPeleTutorialSeen and
 * markMarPeleTutorialSeen read and write one boolean in FeedbackPrefsStorage under the same key,
 * so a caller can check the flag before showing the dialog and set it afterward.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ir.braranix.app.features.game.presentation.screen.mench.GameTutorialDialog
import ir.braranix.app.features.game.presentation.screen.mench.TutorialPage
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

/**
 * Five pages shown in list order, each with title, body, tip and art text.
 */
private val basePages: List<TutorialPage> = listOf(
    TutorialPage(
        title = "مار و پله! \uD83D\uDC0D",
        body = "هر کی زودتر مهره‌اش رو از خونه‌ی ۱ به خونه‌ی ۱۰۰ برسونه، برنده‌ست!",
        tip = "ولی راه پر از پله و مار و شانسه \uD83D\uDE0F",
        art = "\uD83C\uDFC1\uD83C\uDFB2",
    ),
    TutorialPage(
        title = "تاس بنداز \uD83C\uDFB2",
        body = "هر نوبت یه بار تاس می‌ندازی و مهره‌ات همون‌قدر خونه جلو می‌ره. دکمه‌ی طلایی پایین رو بزن!",
        tip = "اگه ۶ بیاری، یه بار دیگه تاس می‌ندازی!",
        art = "\uD83C\uDFB26️⃣",
    ),
    TutorialPage(
        title = "پله‌ها \uD83E\uDE9C",
        body = "اگه مهره‌ات دقیقاً بایسته پای یه پله، می‌ره بالا و کلی راه رو یه‌جا طی می‌کنه!",
        tip = "پله‌های چوبی بهترین دوستای تو ان \uD83C\uDF89",
        art = "\uD83E\uDE9C⬆️",
    ),
    TutorialPage(
        title = "مارها \uD83D\uDC0D",
        body = "ولی اگه بایستی روی سرِ یه مار، لیز می‌خوری و می‌ری پایین، تا دُم مار!",
        tip = "سرِ مارها رو خوب نگاه کن \uD83D\uDC40",
        art = "\uD83D\uDC0D⬇️",
    ),
    TutorialPage(
        title = "رسیدن به ۱۰۰ \uD83C\uDFC6",
        body = "برای رسیدن به خونه‌ی ۱۰۰ تاس باید دقیق باشه. اگه تاس زیاد باشه، مهره‌ات سر جاش می‌مونه.",
        tip = "نفر اول که رسید برنده‌ست، ولی بقیه برای جای دوم و سوم ادامه می‌دن.",
        art = "\uD83D\uDCAF\uD83C\uDFC6",
    ),
)

/**
 * Appended after the base pages when [MarPeleTutorialDialog] is asked to show the timer page.
 */
private val timerPage: TutorialPage = TutorialPage(
    title = "ساعتِ شنی ⏳",
    body = "برای هر نوبت ۱۵ ثانیه وقت داری. دیر کنی، بازی خودش برات تاس می‌ندازه!",
    tip = "حالا آماده‌ای. بزن بریم! \uD83D\uDE80",
    art = "⏳\uD83C\uDFB2",
)

/**
 * The read and write functions share this key, so renaming it makes every user's stored flag read
 * as unseen again.
 */
private const val TUTORIAL_SEEN_KEY = "mar_o_pele_tutorial_seen"

@Composable
fun MarPeleTutorialDialog(showTimerPage: Boolean, onClose: () -> Unit) {
    // Keyed on showTimerPage, the list is rebuilt only when that flag changes. With true it holds
    // six pages, and with false it holds five.
    val pages = remember(showTimerPage) {
        if (showTimerPage) basePages + timerPage else basePages
    }
    GameTutorialDialog(pages = pages, onClose = onClose)
}

/**
 * Returns false when the key has never been written, which covers the first launch.
 */
internal fun marPeleTutorialSeen(storage: FeedbackPrefsStorage): Boolean =
    storage.getBoolean(TUTORIAL_SEEN_KEY, false)

/**
 * The flag is only ever set to true here, and nothing in this code clears it.
 */
internal fun markMarPeleTutorialSeen(storage: FeedbackPrefsStorage) {
    storage.putBoolean(TUTORIAL_SEEN_KEY, true)
}
