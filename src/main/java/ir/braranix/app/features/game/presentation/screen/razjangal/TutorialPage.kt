package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.runtime.Composable

/** One step in the Raz-e-Jangal tutorial. */
internal class TutorialPage(
    val title: String,
    val body: String,
    val tip: String? = null,
    val art: @Composable () -> Unit,
)
