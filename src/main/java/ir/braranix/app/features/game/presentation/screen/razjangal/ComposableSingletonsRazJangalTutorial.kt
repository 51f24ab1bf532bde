/*
 * Holds composable lambdas as values inside one object: seven parameterless ones that each draw a
 * small row or single block of emoji, step pills, treasure card faces or a gate marker, and one
 * page renderer that runs in an AnimatedContentScope. The renderer takes an Int, looks up
 * pages[target] and lays out that page's art, title, body and optional tip. Keeping each lambda in
 * a val means the same instance is handed out on every read rather than a new one being built per
 * composition.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.braranix.app.coreui.theme.AppColors

internal object ComposableSingletonsRazJangalTutorial {

    internal val lambda1120820554: @Composable (() -> Unit) = {
        BigEmoji("🌳🌲🌳")
    }

    /**
     * Two dice emoji frame a blue pill showing 3 and a red pill showing 5, spaced 10 dp apart and
     * centered vertically so the pills line up with the emoji.
     */
    internal val lambda689903753: @Composable (() -> Unit) = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BigEmoji("🎲", size = 54)
            StepPill(3, Color(0xFF1E88E5))
            StepPill(5, Color(0xFFE53935))
            BigEmoji("🎲", size = 54)
        }
    }

    internal val lambda258986952: @Composable (() -> Unit) = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BigEmoji("🌳", size = 60)
            BigEmoji("👀", size = 40)
            // The card face is drawn from the "treasure-7" key at 72 dp, next to the tree and eyes
            // emoji.
            TreasureCardFace("treasure-7", 72.dp)
        }
    }

    internal val lambda171929849: @Composable (() -> Unit) = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reads left to right as gate marker, arrow, then the "treasure-3" card, with 14 dp
            // gaps.
            GateMarkerFace(44.dp)
            BigEmoji("➡️", size = 32)
            TreasureCardFace("treasure-3", 76.dp)
        }
    }

    internal val lambda602846650: @Composable (() -> Unit) = {
        BigEmoji("🎉💥", size = 48)
    }

    internal val lambda1033763451: @Composable (() -> Unit) = {
        BigEmoji("🏃💨🏃", size = 46)
    }

    internal val lambda1464680252: @Composable (() -> Unit) = {
        BigEmoji("⏳🏆", size = 52)
    }

    // Tutorial page content: artwork box on the left, title, body and optional tip on the right.
    internal val lambda1201843353: @Composable AnimatedContentScope.(Int) -> Unit = { target ->
        val page = pages[target]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((170.dp)),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 150 dp square centered in the 170 dp-high row leaves 10 dp above and below, and
            // page.art() is centered inside it on a translucent rounded background.
            Box(
                modifier = Modifier
                    .width(150.dp)
                    .height((150.dp))
                    .background(Color(0x22FFFFFF), RoundedCornerShape(22.dp)),
                contentAlignment = Alignment.Center,
            ) {
                page.art()
            }
            // weight(1f) gives the text column all width left after the 150 dp box and the 16 dp
            // gap, so long titles or bodies wrap instead of pushing the box aside.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = page.title,
                    color = AppColors.accent,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
                Text(
                    text = page.body,
                    color = AppColors.text,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
                // tip is nullable: when it is null no third Text is emitted and the column holds
                // only title and body.
                page.tip?.let {
                    Text(
                        text = it,
                        color = AppColors.accentSoft,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
