/*
 * Provides a shared paged tutorial dialog, Mench's page content and a seen flag kept in
 * FeedbackPrefsStorage. MenchTutorialDialog chooses four or five pages by online mode and hands
 * them to GameTutorialDialog, whose only state is the current page index. menchTutorialSeen and
 * markMenchTutorialSeen read and write one boolean under a fixed key, so a caller can check the
 * flag before showing the dialog and set it afterwards.
 */
package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

/**
 * The paged how-to-play dialog the games share: one [TutorialPage] at a time with its art, title,
 * body and tip; back and next move between pages, and the last page's button or a dismiss closes.
 */
@Composable
fun GameTutorialDialog(pages: List<TutorialPage>, onClose: () -> Unit) {
    // Keyed on pages, so a new page list starts again at the first page.
    var index by remember(pages) { mutableStateOf(0) }
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier.widthIn(max = 420.dp)
                .background(AppColors.surface, RoundedCornerShape(24.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Animates each change of index. pages must not be empty, because pages[0] is read on
            // the first frame.
            AnimatedContent(targetState = index) { target ->
                val page = pages[target]
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(page.art, fontSize = 44.sp)
                    Text(page.title, color = AppColors.accent, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                    Text(page.body, color = AppColors.text, fontSize = 14.sp, lineHeight = 22.sp)
                    page.tip?.let { Text(it, color = AppColors.accentSoft, fontSize = 12.sp, fontWeight = FontWeight.SemiBold) }
                }
            }
            // Shows the 1-based position with digits converted, e.g. index 1 of five pages gives 2
            // / 5.
            Text("${index + 1} / ${pages.size}".toPersianDigits(), color = AppColors.textSecondary, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Back appears only after the first page.
                if (index > 0) TextButton(onClick = { index-- }) { Text("قبلی", color = AppColors.textSecondary) }
                val last = index == pages.lastIndex
                // On the last page the button closes instead of advancing; with a single page, the
                // first page is already the last.
                TextButton(onClick = { if (last) onClose() else index++ }) {
                    Text(if (last) "بزن بریم!" else "بعدی", color = AppColors.accent)
                }
            }
        }
    }
}

/**
 * The four pages shown in both offline and online games.
 */
private val menchPages = listOf(
    TutorialPage(
        title = "منچ 🎲",
        body = "هر کس زودتر هر چهار مهره‌اش را دور صفحه بچرخاند و به خانه برساند، برنده است.",
        tip = "رنگ تو همان رنگ بازوی توست.",
        art = "🎲🏁",
    ),
    TutorialPage(
        title = "تاس بینداز 🎲",
        body = "در نوبتت دکمه‌ی «پرتاب تاس» را بزن. با ۶ یک مهره از لانه بیرون می‌آید و یک بار دیگر تاس می‌اندازی.",
        tip = "اگر حرکتی نداشته باشی، نوبت رد می‌شود.",
        art = "6️⃣",
    ),
    TutorialPage(
        title = "مهره را حرکت بده 👆",
        body = "روی مهره‌ای که می‌تپد یا روی خانه‌ی مقصدش بزن تا به اندازه‌ی تاس جلو برود.",
        tip = "با دو انگشت صفحه را بزرگ و جابه‌جا کن.",
        art = "👆",
    ),
    TutorialPage(
        title = "بزن! 💥",
        body = "اگر روی خانه‌ی مهره‌ی حریف بنشینی، آن مهره به لانه‌اش برمی‌گردد.",
        tip = "مراقب مهره‌های خودت هم باش!",
        art = "💥",
    ),
)

/**
 * Added only for online games.
 */
private val menchTimerPage = TutorialPage(
    title = "ساعت نوبت ⏳",
    body = "برای هر نوبت ۱۵ ثانیه وقت داری؛ نوار دور عکست زمان باقی‌مانده را نشان می‌دهد.",
    tip = "موفق باشی! 🚀",
    art = "⏳",
)

/**
 * The key of the seen flag in storage; renaming it shows the tutorial again to players who saw it.
 */
private const val MENCH_TUTORIAL_SEEN_KEY = "mench_tutorial_seen"

/** The Mench tutorial; an online game adds the turn-timer page. */
@Composable
fun MenchTutorialDialog(isOnline: Boolean, onClose: () -> Unit) {
    // Rebuilt only when isOnline changes: online gives five pages, offline four.
    val pages = remember(isOnline) { if (isOnline) menchPages + menchTimerPage else menchPages }
    GameTutorialDialog(pages, onClose)
}

/**
 * Defaults to false when the key has never been stored, so a player with nothing saved counts as
 * not having seen it.
 */
internal fun menchTutorialSeen(storage: FeedbackPrefsStorage): Boolean =
    storage.getBoolean(MENCH_TUTORIAL_SEEN_KEY, false)

/**
 * Writes true under the same key that menchTutorialSeen reads, so later checks return true.
 */
internal fun markMenchTutorialSeen(storage: FeedbackPrefsStorage) {
    storage.putBoolean(MENCH_TUTORIAL_SEEN_KEY, true)
}
