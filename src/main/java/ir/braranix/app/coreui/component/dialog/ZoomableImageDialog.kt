/*
 * Holds a reusable composable lambda that draws the small cross icon, so it can be passed as slot
 * content instead of being rebuilt at each call site.
 */
package ir.braranix.app.coreui.component.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ir.braranix.app.coreui.component.image.UIIcon
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small

// White close icon for the dialog's dismiss button.
internal val closeIconContent: @Composable () -> Unit =
    @Composable {
        // The tint is fixed white regardless of theme, and accessibility services announce "Close"
        // for the icon.
        UIIcon(Res.drawable.fi_rr_cross_small, tint = Color.White, contentDescription = "Close")
    }
