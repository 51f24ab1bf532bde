package ir.braranix.app.coreui.component.selection

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Empty composable content for a [BoxScope]; draws nothing.
 */
internal val GlassSelectionThumbLambda: @Composable BoxScope.() -> Unit = {}
