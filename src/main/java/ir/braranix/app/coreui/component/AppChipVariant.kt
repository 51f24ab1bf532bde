/*
 * Color variants that AppChip maps to background and foreground colors.
 */
package ir.braranix.app.coreui.component

enum class AppChipVariant {
    Neutral,
    Accent,
    Warning,
    Success,
    Error,
}
