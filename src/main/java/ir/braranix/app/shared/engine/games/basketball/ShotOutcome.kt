package ir.braranix.app.shared.engine.games.basketball

/** Outcome of one simulated step of a basketball shot. */
sealed interface ShotOutcome {
    /** Still in the air. */
    data object Flying : ShotOutcome

    /** Dropped through the rim; [clean] = true is a "swish" (no rim or board contact, 3 pts). */
    data class Scored(val clean: Boolean) : ShotOutcome

    /** Bounced twice on the floor unscored, left the court, or ran out of time — no points. */
    data object Missed : ShotOutcome
}
