/*
 * Shows a fixed confirmation snackbar after a copy, and invoking suspends until that snackbar is
 * dismissed.
 */
package ir.braranix.app.features.players.presentation.screen.playerProfile

import androidx.compose.material3.SnackbarHostState

internal class ShowCopiedAction(
    private val snackbarHostState: SnackbarHostState,
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar("کپی شد")
    }
}
