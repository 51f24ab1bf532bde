/*
 * Renders the conversation list that the view model keeps in MessagesListContract.State. Every
 * user action goes back to the view model as an Event through onEventSent. A Refresh event is sent
 * from onResumeShow and from the error view's retry. Two values are kept only in this composable
 * and never reach the contract: whether the add button is visible, which a nested-scroll
 * connection updates as the list scrolls, and whether the friend picker is open. Picking a friend
 * closes the picker and pushes a PrivateChatScreen.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.component.fab.AppFloatingActionButton
import ir.braranix.app.coreui.designsystem.scaffold.LocalScreenBottomOverlayInset
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreen

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Gets its view model from koinScreenModel and its handler from Koin injection. BaseScreen
 * supplies the state, the controllers and onEventSent.
 */
class MessagesListScreen : BaseScreen<
    MessagesListContract.State,
    MessagesListContract.Event,
    MessagesListContract.Effect,
    MessagesListScreenViewModel,
    >(), KoinComponent {

    /**
     * Content draws its own spinner for the first load, under the header, so this is false.
     */
    override val showFullScreenLoading: Boolean = false

    /**
     * Resolved lazily from Koin on first access through the inject delegate.
     */
    override val handler: MessagesListScreenHandler by inject()

    @Composable
    override fun viewModel(): MessagesListScreenViewModel = koinScreenModel()

    /**
     * Sends Refresh every time BaseScreen calls this, so the list is reloaded on every resume and
     * not only the first time.
     */
    override fun onResumeShow() {
        onEventSent(MessagesListContract.Event.Refresh)
    }

    @Composable
    override fun Content(state: MessagesListContract.State, controllers: ScreenControllers) {
        // Starts visible, and resets to visible and closed whenever this composable leaves
        // composition and returns.
        val fabVisible = remember { mutableStateOf(true) }
        val showFriends = remember { mutableStateOf(false) }
        // Hides the FAB while the list scrolls down and shows it again on scroll up.
        val scrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Returns Offset.Zero, so no scroll is consumed and the list scrolls as usual. A
                 * drag with available.y = -8 hides the button, +8 shows it, and a purely
                 * horizontal scroll with y = 0 leaves it as it is.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    if (available.y < 0f) {
                        fabVisible.value = false
                    } else if (available.y > 0f) {
                        fabVisible.value = true
                    }
                    return Offset.Zero
                }
            }
        }

        // The connection sits on the outer Box, so scrolls from the LazyColumn nested inside pass
        // through it.
        Box(modifier = Modifier.fillMaxSize().nestedScroll(scrollConnection)) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                Text(
                    "پیام‌ها",
                    color = AppColors.text,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 12.dp),
                )

                // The branches are checked in order. The first-load spinner wins over everything
                // else. The error view appears only when there are no conversations, so a failed
                // refresh with data already loaded keeps showing the old list and shows no error
                // here. An empty list with no error shows the empty state.
                when {
                    state.isFirstLoad -> Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) { CircularProgressIndicator(color = AppColors.accent) }

                    state.loadErrorMessage != null && state.conversations.isEmpty() -> AppErrorView(
                        message = state.loadErrorMessage,
                        onRetry = { onEventSent(MessagesListContract.Event.Refresh) },
                        modifier = Modifier.weight(1f),
                    )

                    state.conversations.isEmpty() -> MessagesEmptyState(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                    )

                    else -> {
                        // The field shows state.query, so each keystroke goes through QueryChanged
                        // and comes back as new state. The filtered list is computed by the view
                        // model, not here.
                        AppTextField(
                            value = state.query,
                            onValueChange = { onEventSent(MessagesListContract.Event.QueryChanged(it)) },
                            placeholder = "جستجو در پیام‌ها",
                            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                        )

                        // Reached only when conversations exist but none match the query. This
                        // gives a no-match message that is separate from the empty state above.
                        if (state.filtered.isEmpty()) {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxWidth(),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    "گفتگویی پیدا نشد",
                                    color = AppColors.textSecondary,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        } else {
                            // weight(1f) gives the list the height left under the header and the
                            // search field. The bottom padding adds the overlay inset so the last
                            // item can scroll clear of whatever covers the screen bottom.
                            LazyColumn(
                                modifier = Modifier.weight(1f).fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                                contentPadding = PaddingValues(
                                    bottom = 12.dp + LocalScreenBottomOverlayInset.current,
                                ),
                            ) {
                                // Items are keyed by id, so ids must be unique; LazyColumn fails
                                // on a duplicate key. A tap sends the whole conversation to the
                                // view model.
                                items(state.filtered, key = { it.id }) { conv ->
                                    ConversationItem(conv) { onEventSent(MessagesListContract.Event.ConversationClicked(conv)) }
                                }
                            }
                        }
                    }
                }
            }

            // The button is pinned bottom-start, raised by the same overlay inset as the list
            // padding, and fades and scales as fabVisible changes.
            AnimatedVisibility(
                visible = fabVisible.value,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut(),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, bottom = 16.dp + LocalScreenBottomOverlayInset.current),
            ) {
                // Only opens the picker locally; no event is sent to the view model.
                AppFloatingActionButton(onClick = { showFriends.value = true }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }

            // The sheet stays composed while the flag is true. Both callbacks clear the flag, and
            // onPick does so before pushing the chat, which is built from the picked friend's tag,
            // user id, display name and avatar id.
            if (showFriends.value) {
                FriendPickerSheet(
                    onDismiss = { showFriends.value = false },
                    onPick = { friend ->
                        showFriends.value = false
                        controllers.navigation.push(
                            PrivateChatScreen(
                                peerTag = friend.tag,
                                peerUserId = friend.userId,
                                peerName = friend.displayName,
                                peerAvatarId = friend.avatarId,
                            ),
                        )
                    },
                )
            }
        }
    }
}
