/*
 * Bundles two colours, a dark and a mid shade, as one value.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import androidx.compose.ui.graphics.Color

class CupColors(val dark: Color, val mid: Color)
