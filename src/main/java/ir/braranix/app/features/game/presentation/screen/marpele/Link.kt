package ir.braranix.app.features.game.presentation.screen.marpele

// ── Layout ────────────────────────────────────────────────────────────

internal data class Link(val from: String, val to: String, val isSnake: Boolean)
