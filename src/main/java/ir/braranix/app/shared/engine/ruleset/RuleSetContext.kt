package ir.braranix.app.shared.engine.ruleset

import ir.braranix.app.shared.engine.rng.Rng

/** Minimal context handed to custom action handlers. */
interface RuleSetContext {
    /**
     * Handlers get no game state here; randomness comes through this.
     */
    val rng: Rng
}
