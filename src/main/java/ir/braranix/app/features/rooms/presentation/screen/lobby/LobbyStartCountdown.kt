/*
 * Runs the countdown as one effect keyed on the count: each pulse ends by decrementing the count,
 * which restarts the effect, until the last number calls the callback.
 */
package ir.braranix.app.features.rooms.presentation.screen.lobby

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.sp
import ir.braranix.app.coreui.theme.AppColors
import kotlinx.coroutines.delay

/**
 * Pre-match countdown overlay: full-screen 3 → 2 → 1 with a
 * scale-pulse (scale 0.4→1.0 in 250ms, then a 700ms hold) per number. After
 * the last number's hold, invokes [onFinished].
 */
@Composable
fun LobbyStartCountdown(
    onFinished: () -> Unit,
    startFrom: Int = 3,
    modifier: Modifier = Modifier,
) {
    // Read only on first composition, so a later change to startFrom does not reset the count.
    var countdown by remember { mutableIntStateOf(startFrom) }
    val scale = remember { Animatable(1f) }

    // With startFrom 3, this gives three pulses of about 950ms each, then onFinished.
    LaunchedEffect(countdown) {
        scale.snapTo(0.4f)
        scale.animateTo(1f, animationSpec = tween(250))
        delay(700)
        // A startFrom of 1 or less skips straight to onFinished after one pulse.
        if (countdown > 1) {
            countdown -= 1
        } else {
            onFinished()
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = "$countdown",
            style = MaterialTheme.typography.headlineSmall.copy(fontSize = 64.sp),
            color = AppColors.accent,
            modifier = Modifier.graphicsLayer {
                // Reading scale inside graphicsLayer updates only the layer each frame, without
                // recomposing the Text.
                scaleX = scale.value
                scaleY = scale.value
            },
        )
    }
}
