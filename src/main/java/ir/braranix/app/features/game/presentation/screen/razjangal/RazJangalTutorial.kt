/*
 * Shows the Raz Jangal tutorial: a fixed list of seven pages, a dialog that pages through them,
 * and two functions that read and set a seen flag in FeedbackPrefsStorage. The dialog keeps only
 * the current page index. The page art is drawn by AnimatedContent keyed on that index, so each
 * step animates. The dialog never writes the flag itself, so whoever shows it must call
 * markRazJangalTutorialSeen.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage

/** Emoji drawn large, as a tutorial page's art. */
@Composable
internal fun BigEmoji(text: String, size: Int = 64) {
    // The size is given in sp, so the art scales with the user's font size setting.
    Text(text, fontSize = size.sp)
}

/** The Raz Jangal tutorial's pages; their art is held in [ComposableSingletonsRazJangalTutorial]. */
internal val pages: List<TutorialPage> = with(ComposableSingletonsRazJangalTutorial) {
    // Order matters: the dialog shows these entries by list position, its counter uses pages.size,
    // and the last entry is the page whose button closes the dialog. Adding or removing an entry
    // changes both with no other edit.
    listOf(
        TutorialPage(
            "راز جنگل 🌳",
            "زیر هر درخت جنگل گنجی پنهان است. هر کس زودتر سه گنج پیدا کند، برنده است.",
            "گنجی که این دور دنبالش هستید روی کارت کنار قلعه است.",
            lambda1120820554,
        ),
        TutorialPage(
            "دو تاس 🎲",
            "در نوبتت دو تاس می‌اندازی و مهره‌ات را با هر تاس جدا جلو می‌بری. یکی از خانه‌های نشان‌دار را انتخاب کن.",
            "با زدن روی تاس، تاس دیگر را برای حرکت انتخاب کن.",
            lambda689903753,
        ),
        TutorialPage(
            "یواشکی نگاه کن 👀",
            "اگر روی درخت بایستی، گنج زیرش را فقط خودت می‌بینی.",
            "یادت بماند کدام گنج زیر کدام درخت بود!",
            lambda258986952,
        ),
        TutorialPage(
            "دروازه‌ی قلعه 🏰",
            "به دروازه که برسی، می‌توانی حدس بزنی گنج روی کارت زیر کدام درخت است. درست باشد گنج مال توست؛ غلط باشد به شروع برمی‌گردی.",
            "اگر مطمئن نیستی، حدس نزن و تاس بینداز.",
            lambda171929849,
        ),
        TutorialPage(
            "گنج پیدا شد! 🎉",
            "با هر حدس درست یک گنج می‌گیری و گنج تازه‌ای روی کارت می‌آید.",
            null,
            lambda602846650,
        ),
        TutorialPage(
            "بزن و برگردان 🏃",
            "اگر دقیقاً روی خانه‌ی مهره‌ی حریف بایستی، او به ابتدای مسیر برمی‌گردد.",
            null,
            lambda1033763451,
        ),
        TutorialPage(
            "ساعت نوبت ⏳",
            "برای هر نوبت ۱۵ ثانیه وقت داری؛ دیر کنی، بازی برایت حرکت می‌کند.",
            "موفق باشی! 🚀",
            lambda1464680252,
        ),
    )
}

/**
 * The key of the seen flag in storage; renaming it shows the tutorial again to players who saw it.
 */
private const val RAZ_JANGAL_TUTORIAL_SEEN_KEY = "raz_jangal_tutorial_seen"

/** The paged Raz Jangal tutorial; the last page's button or a dismiss closes it. */
@Composable
internal fun RazJangalTutorialDialog(onClose: () -> Unit) {
    // This is plain remember and not rememberSaveable, so the dialog goes back to the first page
    // if it leaves composition and returns, for example when the activity is recreated.
    var index by remember { mutableStateOf(0) }
    // Tapping outside or pressing back calls onClose, just as the last page's button does, so the
    // caller cannot tell an early close from a finished tutorial.
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier.widthIn(max = 560.dp).background(AppColors.surface, RoundedCornerShape(24.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AnimatedContent(targetState = index, content = ComposableSingletonsRazJangalTutorial.lambda1201843353)
            // For index 2 this reads 3 / 7, with both numbers turned into Persian digits.
            Text("${index + 1} / ${pages.size}".toPersianDigits(), color = AppColors.textSecondary, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The back button is only composed from the second page on, so index never drops
                // below 0.
                if (index > 0) TextButton(onClick = { index-- }) { Text("قبلی", color = AppColors.textSecondary) }
                // With seven pages lastIndex is 6. On that page the forward button becomes the
                // closing button, so index never passes 6.
                val last = index == pages.lastIndex
                TextButton(onClick = { if (last) onClose() else index++ }) {
                    Text(if (last) "بزن بریم!" else "بعدی", color = AppColors.accent)
                }
            }
        }
    }
}

/**
 * The default is false, so a fresh install or storage without the key counts as not seen.
 */
internal fun razJangalTutorialSeen(storage: FeedbackPrefsStorage): Boolean =
    storage.getBoolean(RAZ_JANGAL_TUTORIAL_SEEN_KEY, false)

internal fun markRazJangalTutorialSeen(storage: FeedbackPrefsStorage) {
    storage.putBoolean(RAZ_JANGAL_TUTORIAL_SEEN_KEY, true)
}
