/*
 * Calls the tree fanfare whenever the view carries a revealed treasure.
 */
package ir.braranix.app.features.game.presentation.screen.razjangal

internal fun revealTreasureFanfare(
    state: GameView,
    playTreeFanfare: () -> Unit,
) {
    if (state.revealedTreasure != null) playTreeFanfare()
}
