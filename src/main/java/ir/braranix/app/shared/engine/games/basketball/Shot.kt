package ir.braranix.app.shared.engine.games.basketball

/** Initial velocity of the ball. */
data class Shot(val vx: Float, val vy: Float, val vz: Float)
