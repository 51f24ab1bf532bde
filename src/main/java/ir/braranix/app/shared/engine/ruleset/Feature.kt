package ir.braranix.app.shared.engine.ruleset

/**
 * Optional engine features a game's rules may use (resources, cards, piece
 * inventory, hidden cards).
 */
enum class Feature {
    /**
     * A rule set declares the ones it uses through RuleSet.features.
     */
    MONEY,
    CARDS,
    INVENTORY,
    HIDDEN,
}
