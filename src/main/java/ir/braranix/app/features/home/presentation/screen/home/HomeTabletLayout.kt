/*
 * Draws the tablet home screen in two forms, a plain game grid and a grid with a detail dialog.
 * The grid form passes every grid event straight to onEvent. The split form catches tile clicks
 * for games that can be played and turns them into a detail selection. The dialog then follows
 * state.selectedGameId: it shows while that id matches a game and closes only once the event
 * handler clears or changes it. Each dialog button sends GameDetailDismissed before its own event,
 * so the dialog closes and the next action follows in one step.
 */
package ir.braranix.app.features.home.presentation.screen.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import ir.braranix.app.coreui.component.AppOutlinedButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.overlay.dialog.AppDialogWindow
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.catalog.presentation.KNOWN_GAME_IDS
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreen
import ir.braranix.app.shared.catalog.GameStatus

@Composable
fun HomeTabletGridLayout(
    state: HomeContract.State,
    onEvent: (HomeContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Text(
            text = "بازی‌ها",
            style = MaterialTheme.typography.headlineSmall,
            color = AppColors.text,
        )
        GameGrid(state = state, isWide = true, onEvent = onEvent)
    }
}

@Composable
fun HomeTabletSplitLayout(
    state: HomeContract.State,
    onEvent: (HomeContract.Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Null when selectedGameId is null or names a game no longer in state.games, and in both cases
    // no dialog is drawn.
    val selectedGame = state.games.firstOrNull { it.id == state.selectedGameId }
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Text(
            text = "بازی‌ها",
            style = MaterialTheme.typography.titleMedium,
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // Wraps onEvent so that only tile clicks are rewritten and every other event passes
        // through as it is.
        GameGrid(state = state, isWide = true) {
            // The safe cast gives null for any other event type, so g is null and the else branch
            // forwards the event.
            val ev = it as? HomeContract.Event.GameTileClicked
            val g = ev?.game
            // All four checks must pass. For example, a tile whose game has requiresUpdate = true
            // is forwarded as the original GameTileClicked, and whatever handles that event
            // decides the outcome.
            if (g != null && g.status == GameStatus.AVAILABLE &&
                !g.requiresUpdate && g.id in KNOWN_GAME_IDS
            ) {
                onEvent(HomeContract.Event.GameSelectedForDetail(g))
            } else {
                onEvent(it)
            }
        }
    }
    if (selectedGame != null) {
        // Both the outside-dismiss and the close icon send the same GameDetailDismissed, so
        // closing depends on one state change.
        AppDialogWindow(
            onDismissRequest = { onEvent(HomeContract.Event.GameDetailDismissed) },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) {
            // The fixed 480.dp width only takes effect because usePlatformDefaultWidth is false,
            // and the height is 85% of the space the dialog has.
            Surface(modifier = Modifier.width(480.dp).fillMaxHeight(0.85f), shape = RoundedCornerShape(24.dp), color = AppColors.surface) {
                Column(modifier = Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(selectedGame.nameFa, style = MaterialTheme.typography.titleLarge, color = AppColors.text, fontWeight = FontWeight.Bold)
                        IconButton(onClick = { onEvent(HomeContract.Event.GameDetailDismissed) }) {
                            Icon(Icons.Default.Close, contentDescription = "Close", tint = AppColors.textSecondary)
                        }
                    }
                    // The offline button appears only for games in OFFLINE_GAME_IDS, and signed-in
                    // state does not matter for it.
                    if (selectedGame.id in OFFLINE_GAME_IDS) {
                        AppPrimaryButton(
                            text = "بازی با ربات (بدون اینترنت)",
                            onClick = {
                                onEvent(HomeContract.Event.GameDetailDismissed)
                                onEvent(HomeContract.Event.PlayOfflineClicked(selectedGame))
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // Signed-in users see the open rooms, and guests see a sign-in prompt in the
                    // same space.
                    if (state.isSignedIn) {
                        // Recreate the rooms screen only when the selected game changes.
                        val roomsScreen = remember(selectedGame.id) { OpenRoomsScreen(selectedGame) }
                        // weight(1f) gives the rooms screen all the height left below the title
                        // row and the optional offline button.
                        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) { roomsScreen.Content() }
                    } else {
                        // Guests are asked to sign in before open rooms are shown.
                        Column(modifier = Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("برای بازی آنلاین وارد شو", style = MaterialTheme.typography.titleSmall, color = AppColors.text, textAlign = TextAlign.Center)
                            Text("اتاق‌های باز «${selectedGame.nameFa}» بعد از ورود نمایش داده می‌شه.", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary, textAlign = TextAlign.Center)
                            // The selected game goes along with LoginClicked, so the login flow
                            // knows which game the guest opened.
                            AppOutlinedButton(text = "ورود / ثبت‌نام", onClick = {
                                onEvent(HomeContract.Event.GameDetailDismissed)
                                onEvent(HomeContract.Event.LoginClicked(selectedGame))
                            })
                        }
                    }
                }
            }
        }
    }
}
