package ir.braranix.app.shared.engine.games.cuppong

/** Outcome of simulating one throw to completion. */
sealed interface ThrowOutcome {
    /** Still in flight (never returned to callers of [simulateThrow]). */
    data object Flying : ThrowOutcome

    /** Dropped into the cup with this id. */
    data class Scored(val cupId: Int) : ThrowOutcome

    /** Fell on the table or missed the rack entirely. */
    data object Missed : ThrowOutcome
}
