package ir.braranix.app.features.game.presentation.screen.dotsandboxes

import androidx.compose.runtime.State

/** The game ended: plays "win" when you rank first and it is no draw, otherwise "lose". */
internal fun playResultWhenFinished(
    vm: DotsAndBoxesGameController,
    playWin: () -> Unit,
    playLose: () -> Unit,
    ui: State<DotsAndBoxesUiState>,
) {
    if (ui.value.finished) {
        // A draw plays lose even when you rank first. first() throws if ranking is empty.
        if (!vm.isDraw() && vm.ranking().first() == vm.selfId) playWin() else playLose()
    }
}
