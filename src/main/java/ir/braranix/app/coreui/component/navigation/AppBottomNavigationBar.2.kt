package ir.braranix.app.coreui.component.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A single top-level lambda, so every use passes the same instance.
 */
private val ellipsisLabel: @Composable () -> Unit = { Text("•••") }
