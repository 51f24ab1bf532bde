package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.shared.engine.games.cuppong.Cup

/** A cup that's just been knocked over — kept around briefly for the pop flash. */
data class PoppedCup(val cup: Cup, val at: Long, val rack: Int)
