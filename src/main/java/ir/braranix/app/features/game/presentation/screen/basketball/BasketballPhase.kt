/*
 * Declares the three phases a basketball round moves through: Aiming, Flying, Finished.
 */
package ir.braranix.app.features.game.presentation.screen.basketball

enum class BasketballPhase { Aiming, Flying, Finished }
