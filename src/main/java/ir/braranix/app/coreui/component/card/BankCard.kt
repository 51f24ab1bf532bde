/*
 * Draws a fixed 340 by 200 dp bank card showing the bank name, the card number in groups of four,
 * the holder name and an optional shaba number, with digits shown in Persian numerals by the
 * private extension at the end. It first asks appGlassBackdrop for a backdrop, and whether that
 * result is null drives the colours and the shadow: with a backdrop it uses theme container
 * colours and no shadow, and without one it uses fixed colours and a 16 dp shadow. Tapping the
 * card number or the shaba copies the raw ASCII value to the clipboard, then passes a fixed
 * message to onCopyContent.
 */
package ir.braranix.app.coreui.component.card

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import ir.braranix.app.coreui.component.image.UIIcon
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.appGlassBackground
import ir.braranix.app.coreui.designsystem.glass.appGlassBorder
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_bank
import ir.braranix.app.coreui.generated.resources.fi_rr_wifi_alt

@Composable
fun BankCard(
    bankName: String?,
    cardNumber: String,
    shabaNumber: String?,
    accountHolderName: String,
    onCopyContent: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val glassBackdrop = appGlassBackdrop(AppGlassComponent.Cards, LocalAppGlassBackdrop.current)
    // A non-null backdrop is the only switch between the theme-based look and the fixed-colour
    // look used by the gradient, text tint, chip and shadow below.
    val hasGlass = glassBackdrop != null
    val colors = MaterialTheme.colorScheme
    // Every icon, text and decorative circle tints from this one colour, often with a lower alpha,
    // so the content stays readable on either gradient.
    val contentColor = if (hasGlass) colors.onPrimaryContainer else Color.White
    // The three stops run along the default diagonal of a linear gradient, from the first colour
    // at the top-start corner to the last at the opposite corner.
    val gradient = Brush.linearGradient(
        colors = listOf(
            if (hasGlass) colors.primaryContainer else Color(0xFF1A237E),
            if (hasGlass) colors.secondaryContainer else Color(0xFF3949AB),
            if (hasGlass) colors.tertiaryContainer else Color(0xFF5C6BC0)
        )
    )

    // This is read during composition because composition locals cannot be read inside the click
    // lambdas that use it.
    val clipboardManager = LocalClipboardManager.current

    // The shadow comes before the clip so the shadow is drawn outside the rounded shape, while the
    // clip trims the overflowing decorative circles to the 24 dp corners.
    Box(
        modifier = modifier
            .width(340.dp)
            .height(200.dp)
            .shadow(
                if (hasGlass) 0.dp else 16.dp,
                RoundedCornerShape(24.dp),
                ambientColor = Color(0xFF4A6FFF).copy(alpha = 0.3f),
                spotColor = Color(0xFF4A6FFF).copy(alpha = 0.3f)
            )
            .clip(RoundedCornerShape(24.dp))
            .appGlassBackground(gradient)
            .appGlassBorder(1.dp, contentColor.copy(alpha = 0.1f), RoundedCornerShape(24.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Decorative circles
        Box(
            modifier = Modifier
                .size(150.dp)
                .offset((-40).dp, (-50).dp)
                .appGlassBackground(
                    contentColor.copy(alpha = 0.08f),
                    shape = CircleShape
                )
        )
        // This circle is aligned to the bottom-end corner and pushed 50 dp and 30 dp past it. Only
        // the part inside the card survives the outer clip. In a right-to-left layout, Compose
        // mirrors the horizontal offset together with the alignment.
        Box(
            modifier = Modifier
                .size(180.dp)
                .align(Alignment.BottomEnd)
                .offset(50.dp, 30.dp)
                .appGlassBackground(
                    contentColor.copy(alpha = 0.05f),
                    shape = CircleShape
                )
        )

        // SpaceBetween spreads the top row, the chip and the bottom block over the 160 dp of
        // height left after the 20 dp padding, so the chip sits between the other two.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Top Row: Bank Name and NFC Icon
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    UIIcon(
                        drawable = Res.drawable.fi_rr_bank,
                        modifier = Modifier.size(18.dp),
                        tint = contentColor
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // A null bank name falls back to a fixed Persian label, so this row is never
                    // empty.
                    Text(
                        text = bankName ?: "بانک",
                        color = contentColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                
                // NFC/Wave icon
                UIIcon(
                    drawable = Res.drawable.fi_rr_wifi_alt,
                    modifier = Modifier.size(20.dp),
                    tint = contentColor.copy(alpha = 0.7f)
                )
            }

            // Chip
            Box(
                modifier = Modifier
                    .size(38.dp, 28.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .appGlassBackground(
                        if (hasGlass) {
                            // With a backdrop, the chip takes theme colours so it matches the rest
                            // of the card.
                            Brush.verticalGradient(listOf(colors.secondary, colors.tertiary))
                        } else {
                            Brush.verticalGradient(listOf(Color(0xFFF7D774), Color(0xFFD6A843)))
                        }
                    )
            )
            Column {
                // Card Number, always laid out left to right
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // For example, "6037991234567890" is chunked into "6037 9912 3456 7890" before
                    // its digits are converted. The forced left-to-right direction keeps the
                    // groups in that order under a right-to-left locale. A length that is not a
                    // multiple of four leaves a shorter last group.
                    Text(
                        text = cardNumber.chunked(4).joinToString(" ").toPersianDigits(),
                        color = contentColor,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 1.5.sp,
                        modifier = Modifier
                            .clickable {
                                // The clipboard gets the unformatted ASCII number, not the spaced
                                // Persian text on screen. Copying still happens when onCopyContent
                                // is left as its default no-op.
                                clipboardManager.setText(AnnotatedString(cardNumber))
                                onCopyContent("شماره کارت کپی شد!")
                            }
                    )
                }
                Spacer(modifier=Modifier.height(12.dp))
                // Bottom alignment lines up the last lines of the holder column and the shaba
                // column, even though their text sizes differ.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Account Holder
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "CARD HOLDER",
                            color = contentColor.copy(alpha = 0.5f),
                            fontSize = 8.sp,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The weight(1f) on the enclosing column lets this text take only the
                        // width the shaba column leaves. With softWrap off and a single line, a
                        // long name scrolls as a marquee instead of pushing the shaba off the
                        // card.
                        Text(
                            text = accountHolderName,
                            modifier = Modifier.basicMarquee(),
                            color = contentColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                    // Shaba
                    if (shabaNumber != null) {
                        // The gap is added only when a shaba number is present, so without one the
                        // holder column takes the full width.
                        Spacer(modifier = Modifier.width(16.dp))
                        Column(
                            horizontalAlignment = Alignment.End
                        ) {
                            Text(
                                text = "SHABA",
                                color = contentColor.copy(alpha = 0.5f),
                                fontSize = 8.sp,
                                style = MaterialTheme.typography.labelSmall
                            )
                            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                                // "IR" is added before the digits are converted, and only
                                // shabaNumber itself is chunked. A 24-digit value therefore shows
                                // as IR followed by six space-separated groups of four Persian
                                // digits.
                                Text(
                                    text = ("IR" + shabaNumber.chunked(4).joinToString(" ")).toPersianDigits(),
                                    color = contentColor.copy(alpha = 0.7f),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Normal,
                                    modifier = Modifier
                                        .clickable {
                                            // As with the card number, the copied text is the
                                            // plain "IR" plus the raw value, with no spaces and
                                            // with ASCII digits.
                                            clipboardManager.setText(AnnotatedString("IR" + shabaNumber))
                                            onCopyContent("شماره شبا کپی شد!")
                                        }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Replaces ASCII digits with Extended Arabic-Indic (Persian) digits
private fun String.toPersianDigits(): String = buildString(length) {
    for (character in this@toPersianDigits) {
        // Each ASCII digit is shifted by its distance from '0' onto the block starting at U+06F0.
        // For example, '7' becomes U+06F7. Spaces, letters such as the IR prefix, and all other
        // characters are kept unchanged.
        append(if (character in '0'..'9') '\u06F0' + (character - '0') else character)
    }
}
