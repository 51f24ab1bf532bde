/*
 * Serializable sealed set of player states: playing, skipping or jailed with a remaining-turns
 * count, finished with a rank, or left.
 */
package ir.braranix.app.shared.engine.state

import kotlinx.serialization.Serializable

/**
 * Annotating the sealed parent and each subclass lets kotlinx.serialization encode which subtype a
 * value is.
 */
@Serializable
sealed class PlayerStatus {
    @Serializable
    data object Playing : PlayerStatus()

    @Serializable
    data class Skipping(val remainingTurns: Int) : PlayerStatus()

    @Serializable
    data class Jailed(val remainingTurns: Int) : PlayerStatus()

    @Serializable
    data class Finished(val rank: Int) : PlayerStatus()

    @Serializable
    data object Left : PlayerStatus()
}
