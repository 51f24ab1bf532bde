package ir.braranix.app.features.game.presentation.screen.basketball

import ir.braranix.app.shared.engine.games.basketball.Shot

/** A fired shot: who threw it, the shot itself, the points it scored and the hoop position. */
data class ShotInfo(
    val playerId: String,
    val shot: Shot,
    val points: Int,
    val hoopX: Float = 0f,
)
