/*
 * Defines the app's fixed palette as ARGB hex colors, where the leading byte is alpha; the nested
 * Chip object builds translucent chip backgrounds from the same RGB values as the outer accent,
 * success and error colors and reuses those colors as foregrounds.
 */
package ir.braranix.app.coreui.theme

import androidx.compose.ui.graphics.Color

/**
 * App-wide color palette.
 */
public object AppColors {
    // Background layer.
    public val background: Color = Color(0xFF0E1438)

    /**
     * Opaque, and paired with backgroundGradientBottom as the two ends of the background gradient.
     */
    public val backgroundGradientTop: Color = Color(0xFF151A4A)

    public val backgroundGradientBottom: Color = Color(0xFF0A0E28)

    public val surface: Color = Color(0xFF1B2560)

    public val surfaceVariant: Color = Color(0xFF232E6E)

    public val text: Color = Color(0xFFF2F4FF)

    public val textSecondary: Color = Color(0xFFC4CCF2)

    /** Amber accent. */
    public val accent: Color = Color(0xFFFFB547)

    /** Softer amber accent. */
    public val accentSoft: Color = Color(0xFFFFD98A)

    public val success: Color = Color(0xFF7CF0D4)

    public val error: Color = Color(0xFFFF6B6B)

    /** White at 20% alpha. */
    public val outline: Color = Color(0x33FFFFFF)

    /**
     * Colors for avatar rings.
     */
    public val avatarRingColors: List<Color> =
        listOf(
            Color(0xFF7CF0D4),
            Color(0xFFFFB547),
            Color(0xFFFF8FA3),
            Color(0xFF8FB8FF),
            Color(0xFFC79CFF),
            Color(0xFF6FE0A0),
            Color(0xFFFFD166),
            Color(0xFF6FD6FF),
            Color(0xFFFF9F6F),
            Color(0xFFB7F07C),
        )

    /**
     * Chip palette — translucent backgrounds paired with the matching solid foreground token.
     */
    public object Chip {
        // Alpha 0x1F makes this white about 12% opaque.
        public val neutralBg: Color = Color(0x1FFFFFFF)
        public val neutralFg: Color = textSecondary
        // Alpha 0x33, about 20%, over the accent RGB.
        public val accentBg: Color = Color(0x33FFB547)
        public val accentFg: Color = AppColors.accent
        // Same values as the accent pair, so warning and accent chips look identical.
        public val warningBg: Color = Color(0x33FFB547)
        public val warningFg: Color = AppColors.accent
        public val successBg: Color = Color(0x337CF0D4)
        public val successFg: Color = AppColors.success
        // Error red at 20% alpha, paired with the solid error foreground.
        public val errorBg: Color = Color(0x33FF6B6B)
        public val errorFg: Color = AppColors.error
    }
}
