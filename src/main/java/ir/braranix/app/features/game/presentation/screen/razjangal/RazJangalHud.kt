/*
 * Shared visual pieces for the game HUD: brushes for a translucent panel, gold accents and the
 * screen backdrop, a panel modifier, a roll button, treasure images and card faces, a step-count
 * badge and a gate marker. Callers supply sizes, colors, ids and click handlers, and RollButton is
 * the only piece that holds state of its own: an infinite animation that drives its halo.
 * TreasureImage maps treasure ids onto the TreasureImages list, and TreasureCardFace wraps it in a
 * bordered card. GoldBrush is shared by the roll disc and the card border, and AppColors.accent
 * links the roll halo, the shadows and the gate marker.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.treasure_01
import ir.braranix.app.coreui.generated.resources.treasure_02
import ir.braranix.app.coreui.generated.resources.treasure_03
import ir.braranix.app.coreui.generated.resources.treasure_04
import ir.braranix.app.coreui.generated.resources.treasure_05
import ir.braranix.app.coreui.generated.resources.treasure_06
import ir.braranix.app.coreui.generated.resources.treasure_07
import ir.braranix.app.coreui.generated.resources.treasure_08
import ir.braranix.app.coreui.generated.resources.treasure_09
import ir.braranix.app.coreui.generated.resources.treasure_10
import ir.braranix.app.coreui.generated.resources.treasure_11
import ir.braranix.app.coreui.generated.resources.treasure_12
import ir.braranix.app.coreui.generated.resources.treasure_13
import ir.braranix.app.coreui.theme.AppColors

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Top-to-bottom fill used only by glassPanel; both stops carry the same alpha, so the panel is
 * evenly translucent.
 */
private val GlassFill: Brush =
    Brush.verticalGradient(listOf(Color(0xE61B2560), Color(0xE60E1438)))

/**
 * White edge that fades toward the bottom, giving the panel outline a lit top.
 */
private val GlassBorder: Brush =
    Brush.verticalGradient(listOf(Color(0x66FFFFFF), Color(0x14FFFFFF)))

/**
 * Shared by the RollButton disc fill and the TreasureCardFace border, so both golds match.
 */
private val GoldBrush: Brush =
    Brush.verticalGradient(listOf(Color(0xFFFFD98A), Color(0xFFFFB547)))

/**
 * Public, unlike the other brushes here, and built from the theme's two background gradient
 * colors, top to bottom.
 */
val gameBackdrop: Brush =
    Brush.verticalGradient(listOf(AppColors.backgroundGradientTop, AppColors.backgroundGradientBottom))

/**
 * Position i holds treasure_(i+1), which TreasureImage relies on when it turns "treasure-NN" into
 * index NN-1. New images must be appended in order, and the upper clamp in TreasureImage follows
 * this list's size.
 */
private val TreasureImages: List<DrawableResource> =
    listOf(
        Res.drawable.treasure_01,
        Res.drawable.treasure_02,
        Res.drawable.treasure_03,
        Res.drawable.treasure_04,
        Res.drawable.treasure_05,
        Res.drawable.treasure_06,
        Res.drawable.treasure_07,
        Res.drawable.treasure_08,
        Res.drawable.treasure_09,
        Res.drawable.treasure_10,
        Res.drawable.treasure_11,
        Res.drawable.treasure_12,
        Res.drawable.treasure_13,
    )

/**
 * The shadow comes first and uses clip = false, so it is drawn outside the shape. The later clip
 * keeps the fill inside the rounded outline, and the border uses the same shape so it traces that
 * outline.
 */
fun Modifier.glassPanel(shape: Shape = RoundedCornerShape(18.dp)): Modifier =
    this
        .shadow(10.dp, shape, clip = false, ambientColor = Color.Black, spotColor = Color.Black)
        .clip(shape)
        .background(GlassFill)
        .border(BorderStroke(1.dp, GlassBorder), shape)

/**
 * The gold "roll the dice" disc, with a pulsing accent halo behind it.
 */
@Composable
fun RollButton(
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // Runs as long as the button stays in composition.
    val halo = rememberInfiniteTransition(label = "rollHalo")
    // Phase rises from 0 to 1 over 1100 ms, then jumps back to 0 because of Restart, so each pulse
    // expands outward rather than breathing in and out.
    val phase by halo.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec =
            infiniteRepeatable(tween(1100, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "halo",
    )
    // The outer box is 28dp larger (104dp), which leaves room for the halo at its largest scale of
    // 1.35 × 76 ≈ 102.6dp.
    val discSize = 76.dp
    Box(modifier.size(discSize + 28.dp), contentAlignment = Alignment.Center) {
        // The halo is drawn first, so it sits under the disc. At phase 0 it has scale 1 and alpha
        // 0.5, at 0.5 it has scale 1.175 and alpha 0.25, and at 1 it has scale 1.35 and alpha 0,
        // so it grows as it fades out.
        Box(
            Modifier
                .size(discSize)
                .scale(1f + phase * 0.35f)
                .alpha((1f - phase) * 0.5f)
                .background(AppColors.accent, CircleShape),
        )
        // Because clickable comes after clip, the press ripple stays inside the circle.
        Box(
            Modifier
                .size(discSize)
                .shadow(14.dp, CircleShape, spotColor = AppColors.accent, ambientColor = AppColors.accent)
                .clip(CircleShape)
                .background(GoldBrush)
                .border(2.dp, Color.White.copy(alpha = 0.7f), CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.Casino,
                contentDescription = contentDescription,
                modifier = Modifier.size(40.dp),
                tint = Color(0xFF0E1438),
            )
        }
    }
}

/** The treasure image for [treasureId] (`treasure-NN` -> `treasure_NN`), sized square. */
@Composable
fun TreasureImage(treasureId: String, size: Dp, modifier: Modifier = Modifier) {
    // Tracing the parse: "treasure-07" gives 7, so index 6 and treasure_07. "treasure-40" is
    // clamped to 13, giving index 12. A non-numeric id such as "gold" falls back to 1, giving
    // index 0.
    val index = (treasureId.removePrefix("treasure-").toIntOrNull() ?: 1).coerceIn(1, TreasureImages.size) - 1
    // The description is fixed and does not depend on which treasure is shown.
    Image(
        painter = painterResource(TreasureImages[index]),
        contentDescription = "گنج",
        modifier = modifier.size(size),
    )
}

/** Card-face treasure: the image inside a gold-bordered card. */
@Composable
fun TreasureCardFace(treasureId: String, size: Dp, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier
            .size(size)
            .shadow(8.dp, shape)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(Color(0xFF2B1B4D), Color(0xFF14102B))))
            .border(2.dp, GoldBrush, shape)
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 4dp padding on each side leaves size - 8dp, so the image fills the card's inner area
        // exactly.
        TreasureImage(treasureId, size - 8.dp)
    }
}

/** White step count on a circle of the given color. */
@Composable
fun StepPill(steps: Int, color: Color, modifier: Modifier = Modifier) {
    // The badge is a fixed 26dp whatever the number, and the background and border are shaped by
    // CircleShape without a clip.
    Box(
        modifier
            .size(26.dp)
            .shadow(6.dp, CircleShape, spotColor = color, ambientColor = color)
            .background(
                Brush.radialGradient(listOf(color.copy(alpha = 0.95f), color.copy(alpha = 0.75f))),
                CircleShape,
            )
            .border(1.5.dp, Color.White, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Any Int is rendered through toString, with no clamping or formatting.
        Text(
            text = steps.toString(),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

/** The gate pin, drawn as an accent-colored Flag on a white disc. */
@Composable
fun GateMarkerFace(size: Dp, modifier: Modifier = Modifier) {
    // The disc diameter comes from the size argument; the shadow, the white fill and the accent
    // border all use CircleShape.
    Box(
        modifier
            .size(size)
            .shadow(8.dp, CircleShape, spotColor = AppColors.accent, ambientColor = AppColors.accent)
            .background(Color.White, CircleShape)
            .border(2.dp, AppColors.accent, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The icon scales with the disc at 62%, so a 40dp marker gets a 24.8dp flag.
        Icon(
            imageVector = Icons.Default.Flag,
            contentDescription = "اینجا نتیجه را اعلام کن",
            modifier = Modifier.size(size * 0.62f),
            tint = AppColors.accent,
        )
    }
}
