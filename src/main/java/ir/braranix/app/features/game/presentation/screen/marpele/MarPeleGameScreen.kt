package ir.braranix.app.features.game.presentation.screen.marpele

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton

import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.game.presentation.screen.razjangal.gameBackdrop

private val DICE_SIZE = 84.dp

private val DICE_CORNER_SIZE = 44.dp

private val ROLL_BUTTON_BOX = 104.dp

private val SCREEN_PADDING = 16.dp

// Full-screen cover shown while the game connects; offers an exit button once connecting has failed.
@Composable
private fun ConnectingCover(failed: Boolean, onExit: () -> Unit) {
    // Uses the same gameBackdrop as the game background, so the cover blends in.
    Box(
        Modifier
            .fillMaxSize()
            .background(gameBackdrop),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One Text node serves both states; only its message changes when failed flips.
            Text(
                if (failed) "اتصال به بازی برقرار نشد" else "در حال آماده‌سازی بازی...",
                color = AppColors.text,
                fontSize = 16.sp
            )
            // The exit button exists only after failure, so onExit cannot fire while connecting is
            // still in progress.
            if (failed) {
                TextButton(onExit) {
                    Text("خروج")
                }
            }
        }
    }
}
