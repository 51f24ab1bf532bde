/*
 * Holds one player's display data for the game HUD, with the score kept as preformatted text and
 * timerProgress defaulting to 0f.
 */
package ir.braranix.app.features.game.presentation.hud

import androidx.compose.ui.graphics.Color

data class HudPlayer(
    val id: String,
    val name: String,
    val avatarId: String,
    val color: Color,
    val score: String,
    val isCurrent: Boolean,
    val isSelf: Boolean = false,
    val timerProgress: Float = 0f,
)
