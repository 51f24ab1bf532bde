package ir.braranix.app.shared.engine.ruleset

import kotlinx.serialization.Serializable

/** What a player sends; [RuleSet.apply] takes it and decides whether it is legal. */
@Serializable
sealed class Command {
    /** Roll the dice. */
    @Serializable
    data object Roll : Command()

    /** Move the piece [pieceId]. */
    @Serializable
    data class SelectPiece(val pieceId: String) : Command()

    /** Answer the choice [choiceId] with [optionId]. */
    @Serializable
    data class ChooseOption(val choiceId: String, val optionId: String) : Command()

    /** Take the [pathIndex]th of the offered paths. */
    @Serializable
    data class ChoosePath(val pathIndex: Int) : Command()
}
