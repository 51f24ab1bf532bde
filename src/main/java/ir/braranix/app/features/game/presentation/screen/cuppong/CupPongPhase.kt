/*
 * Names the three phases of the Cup Pong screen: aiming, ball flying, and finished.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

enum class CupPongPhase { Aiming, Flying, Finished }
