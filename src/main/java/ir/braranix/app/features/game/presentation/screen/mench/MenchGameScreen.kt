package ir.braranix.app.features.game.presentation.screen.mench

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop

private val DICE_SIZE = 84.dp
private val DICE_CORNER_SIZE = 44.dp
private val ROLL_BUTTON_BOX = 104.dp
private val SCREEN_PADDING = 16.dp

/**
 * Full-screen cover before the game is ready. The failed flag switches the message and adds the
 * exit button.
 */
@Composable
private fun ConnectingCover(failed: Boolean, onExit: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gameBackdrop),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده\u200cسازی بازی...",
                color = AppColors.text,
                fontSize = 16.sp,
            )
            // Exit is offered only on failure, so a pending connection shows no way out.
            if (failed) {
                TextButton(onClick = onExit) { Text("خروج", color = AppColors.orange) }
            }
        }
    }
}
