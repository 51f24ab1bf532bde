package ir.braranix.app.shared.engine.games.razjangal

/**
 * Being private, this id can only be referenced from code in this file.
 */
private const val DECLARE_CHOICE_ID = "declareTreasure"
