/*
 * Holds one tutorial page's title, body, art and an optional tip.
 */
package ir.braranix.app.features.game.presentation.screen.mench

class TutorialPage(val title: String, val body: String, val tip: String? = null, val art: String)
