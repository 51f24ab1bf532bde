package ir.braranix.app.features.game.presentation.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Held as a value so it can be passed directly as a composable slot.
 */
internal val chatCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Color.White)
}
