/*
 * Holds two composable icon lambdas created once as object properties, so the same instances reach
 * icon slots on every recomposition.
 */
package ir.braranix.app.features.auth.presentation.screen.phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.braranix.app.coreui.component.AppIcon
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_check
import ir.braranix.app.coreui.generated.resources.fi_rr_mobile
import ir.braranix.app.coreui.theme.AppColors

/** Icon slots used by the phone-entry screen. */
internal object PhoneEntryScreenKt {
    /**
     * Mobile icon drawn in the theme's secondary text color.
     */
    val mobileIconLambda: @Composable () -> Unit = {
        AppIcon(Res.drawable.fi_rr_mobile, tint = AppColors.textSecondary)
    }
    /**
     * Check icon tinted with a fixed ARGB literal rather than a theme color.
     */
    val checkIconLambda: @Composable () -> Unit = {
        AppIcon(Res.drawable.fi_rr_check, tint = Color(0xFF34C759))
    }
}
