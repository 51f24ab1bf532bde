package ir.braranix.app.features.game.presentation.screen.cuppong

/** Where a throw landed, decoded from the engine's throw event. */
data class ThrowInfo(
    val playerId: String,
    val pullPermille: Int,
    val aimPermille: Int,
    val cupId: Int?,
)
