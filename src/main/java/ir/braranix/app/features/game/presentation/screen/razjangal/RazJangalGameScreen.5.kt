package ir.braranix.app.features.game.presentation.screen.razjangal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.settings.data.FeedbackPrefsStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RazJangalGameScreen(
    private val roomId: String,
    private val players: List<RoomPlayerDto>,
    private val selfUserId: String,
    private val offlineBots: Int? = null,
) : BaseSimpleScreen() {

    // Dismisses the pending guess without submitting it.
    @Composable
    private fun ClearGuessButton(pendingGuess: MutableState<Command.ChooseOption?>) {
        TextButton(onClick = { setPendingGuess(pendingGuess, null) }) { ClearGuessLabel() }
    }

    // Shows the target treasure card (if any) with the guess confirmation question.
    @Composable
    private fun TargetCard(targetId: String?) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no target, only the spacer and question are shown.
            if (targetId != null) {
                TreasureCardFace(targetId, 96.dp)
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "فکر می‌کنی این گنج زیر درختی که زدی است؟ اگر اشتباه باشد به شروع برمی‌گردی.",
            )
        }
    }

    private fun hideTutorial(
        showTutorial: MutableState<Boolean>,
        tutorialStorage: FeedbackPrefsStorage,
    ) {
        // Hides it for this session, then records that it was seen.
        setShowTutorial(showTutorial, false)
        markRazJangalTutorialSeen(tutorialStorage)
    }

    private fun confirmExit(
        scope: CoroutineScope,
        showExitConfirm: MutableState<Boolean>,
        vm: RazJangalGameController,
        controllers: ScreenControllers,
    ) {
        // The dialog is hidden first; leaving is launched in the given scope rather than run here.
        setShowExitConfirm(showExitConfirm, false)
        scope.launch { leaveGame(vm, controllers) }
    }

    private fun openProfile(
        profilePlayerId: MutableState<String?>,
        pid: String,
        controllers: ScreenControllers,
    ) {
        // Clears the selected profile before pushing, so the state no longer holds this player
        // once the profile screen is open.
        setProfilePlayerId(profilePlayerId, null)
        controllers.navigation.push(PlayerProfileScreen(pid))
    }

    companion object {
        /**
         * Offline games use a fixed room id and self id, start with no room players, and set
         * offlineBots to botCount, which defaults to 3.
         */
        fun offline(botCount: Int = 3) = RazJangalGameScreen(
            roomId = "offline",
            players = emptyList(),
            selfUserId = "offline-you",
            offlineBots = botCount,
        )
    }
}
