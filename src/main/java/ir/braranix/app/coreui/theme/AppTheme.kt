/*
 * Builds the app's Material 3 theme from a fixed dark color scheme based on AppColors, rounded
 * corner shapes, and a typography in which every style uses one bundled font resource. AppTheme is
 * the public entry point. It calls rememberAppTypography, which calls rememberAppFontFamily, so
 * fonts are loaded during composition and each layer is cached with remember, keyed on the layer
 * below it. The screen content is placed inside a full-size Box painted with a top-to-bottom
 * gradient.
 */
package ir.braranix.app.coreui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.iransanse_font
import org.jetbrains.compose.resources.Font

/** Global UI design tokens and Material Theme wrapper. */

private val colorScheme: ColorScheme = darkColorScheme(
    primary = AppColors.accent,
    onPrimary = AppColors.background,
    background = AppColors.background,
    onBackground = AppColors.text,
    surface = AppColors.surface,
    onSurface = AppColors.text,
    surfaceVariant = AppColors.surfaceVariant,
    onSurfaceVariant = AppColors.textSecondary,
    error = AppColors.error,
    outline = AppColors.outline,
)

/**
 * Only small, medium and large are set here; extraSmall and extraLarge keep the Material defaults.
 */
private val shapes: Shapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(20.dp),
    large = RoundedCornerShape(28.dp),
)
/**
 * Must run inside composition because the resource Font builder is itself composable.
 */
@Composable
private fun rememberAppFontFamily(): FontFamily {
    // All five entries point at the same font resource and differ only in the declared weight, so
    // a request for any of these weights resolves to that same file.
    val fRegular = Font(Res.font.iransanse_font, FontWeight.Normal)
    val fMedium = Font(Res.font.iransanse_font, FontWeight.Medium)
    val fSemiBold = Font(Res.font.iransanse_font, FontWeight.SemiBold)
    val fBold = Font(Res.font.iransanse_font, FontWeight.Bold)
    val fExtraBold = Font(Res.font.iransanse_font, FontWeight.ExtraBold)

    // Keyed on all five Font values, so the FontFamily is rebuilt only when one of them changes
    // and not on every recomposition.
    return remember(fRegular, fMedium, fSemiBold, fBold, fExtraBold) {
        FontFamily(
            fRegular,
            fMedium,
            fSemiBold,
            fBold,
            fExtraBold,
        )
    }
}

/**
 * Every style uses the shared family; only size, weight and line height vary. Line heights run
 * from about 1.33× the size (displayLarge: 76 / 57) up to 1.75× (bodyLarge: 28 / 16).
 */
@Composable
private fun rememberAppTypography(): Typography {
    val family = rememberAppFontFamily()

    // Because the family is remembered upstream, this Typography is rebuilt only when the family
    // instance changes, and that happens only when one of its Font entries changes.
    return remember(family) {
        Typography(
            displayLarge = TextStyle(
                fontSize = 57.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = family,
                lineHeight = 76.sp,
            ),
            displayMedium = TextStyle(
                fontSize = 45.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = family,
                lineHeight = 60.sp,
            ),
            displaySmall = TextStyle(
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = family,
                lineHeight = 50.sp,
            ),
            headlineLarge = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = family,
                lineHeight = 44.sp,
            ),
            headlineMedium = TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = family,
                lineHeight = 40.sp,
            ),
            headlineSmall = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = family,
                lineHeight = 34.sp,
            ),
            titleLarge = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = family,
                lineHeight = 30.sp,
            ),
            titleMedium = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = family,
                lineHeight = 28.sp,
            ),
            titleSmall = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = family,
                lineHeight = 24.sp,
            ),
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = family,
                lineHeight = 28.sp,
            ),
            bodyMedium = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = family,
                lineHeight = 24.sp,
            ),
            bodySmall = TextStyle(
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = family,
                lineHeight = 22.sp,
            ),
            labelLarge = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = family,
                lineHeight = 22.sp,
            ),
            labelMedium = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = family,
                lineHeight = 20.sp,
            ),
            labelSmall = TextStyle(
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = family,
                lineHeight = 18.sp,
            ),
        )
    }
}
/**
 * colorScheme and shapes are file-level values created once and shared by every call. Typography
 * is remembered separately at each place AppTheme is used.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // The Box is created inside MaterialTheme, so the content sees these theme values through
    // MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = shapes,
        typography = rememberAppTypography(),
    ) {
        // The gradient goes from backgroundGradientTop to backgroundGradientBottom and fills the
        // available space. The scheme's background color is not painted here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            AppColors.backgroundGradientTop,
                            AppColors.backgroundGradientBottom,
                        ),
                    ),
                ),
        ) {
            // The content lambda is not a BoxScope receiver, so it cannot use Box alignment
            // modifiers, and children use the Box default top-start position.
            content()
        }
    }
}
