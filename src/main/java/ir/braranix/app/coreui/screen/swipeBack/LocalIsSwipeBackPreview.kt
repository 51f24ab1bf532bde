/*
 * Defines a composition-local Boolean flag that reads false wherever no enclosing provider sets
 * it.
 */
package ir.braranix.app.coreui.screen.swipeBack

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalIsSwipeBackPreview: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
