/*
 * Shows a two-tab screen of the player's friends and of pending friend requests, with buttons to
 * accept or remove requests. Content holds the lists, the error text and a reload counter in
 * remembered state. A LaunchedEffect keyed on that counter refetches both lists, so every reload
 * goes through bumping the counter, whether it comes from the retry button, a request action or a
 * chat event. Request actions run through act, which records any failure message before bumping
 * the counter. The private composables below only render the data they are given and report taps
 * back through callbacks.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppGlassListRow
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.component.toPersianDigits
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.players.presentation.screen.playerProfile.PlayerProfileScreen
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * "دوستان" — friends list and incoming friend requests, with request actions
 * wired into ManageFriendshipUseCase.
 */
class FriendsScreen : BaseSimpleScreen() {

    @Composable
    override fun Content(controllers: ScreenControllers) {
        val getFriends = koinInject<GetFriendsUseCase>()
        val manage = koinInject<ManageFriendshipUseCase>()
        val scope = rememberCoroutineScope()

        // The selected tab lives only in this composition's remembered state, so it starts on the
        // friends tab each time the content enters composition.
        var tab by remember { mutableStateOf(FriendsTab.FRIENDS) }
        // A null value means that data has not arrived yet. The holders themselves, not just their
        // values, are handed to the loader and the event observer so those can write into them.
        val friendsState = remember { mutableStateOf<List<FriendDto>?>(null) }
        val requestsState = remember { mutableStateOf<FriendRequestsResponse?>(null) }
        val errorState = remember { mutableStateOf<String?>(null) }
        // Each increment restarts the loading effect below; the number itself carries no meaning
        // beyond changing.
        val reloadKeyState = remember { mutableStateOf(0) }
        val friends by friendsState
        val requests by requestsState
        var error by errorState
        var reloadKey by reloadKeyState

        // Runs a suspend request in the composition's coroutine scope, which is cancelled when the
        // content leaves composition. Any result other than Success is turned into a message via
        // failureMessage and stored in the shared error state.
        fun act(action: suspend () -> ApiResult<*>) {
            scope.launch {
                when (val result = action()) {
                    is ApiResult.Success -> Unit
                    else -> error = result.failureMessage()
                }
                // The reload runs after success and failure alike, so the lists always refetch. The
                // reload clears the failure message as it starts.
                reloadKey++
            }
        }

        // Keyed on reloadKey, so the effect runs once on first composition and runs again each
        // time the counter changes, cancelling any load still in progress.
        LaunchedEffect(reloadKey) {
            loadFriendsAndRequests(getFriends, errorState, friendsState, requestsState)
        }

        val observeEvents = koinInject<ObserveChatEventsUseCase>()
        LaunchedEffect(Unit) {
            // A friend request or acceptance triggers a full refetch. Keyed on Unit, so collection
            // starts once and lasts while this content stays composed.
            observeFriendEvents(observeEvents, reloadKeyState)
        }

        // This is zero both while requests are still loading and when none are incoming, so in
        // either case the tab label shows no count.
        val incomingCount = requests?.incoming?.size ?: 0

        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back pops this screen from the navigation stack.
                AppIconPillButton(icon = Res.drawable.fi_rr_arrow_right, onClick = { controllers.navigation.pop() })
                Text(
                    text = "دوستان",
                    modifier = Modifier.weight(1f),
                    color = AppColors.text,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Fills the slot opposite the back button so the weighted title has space on both
                // sides.
                Spacer(Modifier.width(40.dp))
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                TabButton("دوستان", tab == FriendsTab.FRIENDS, Modifier.weight(1f)) { tab = FriendsTab.FRIENDS }
                val requestsLabel =
                    if (incomingCount > 0) "درخواست‌ها ($incomingCount)".toPersianDigits() else "درخواست‌ها"
                TabButton(requestsLabel, tab == FriendsTab.REQUESTS, Modifier.weight(1f)) {
                    tab = FriendsTab.REQUESTS
                }
            }
            // The padding on an empty Spacer yields an 8dp vertical gap.
            Spacer(Modifier.padding(top = 8.dp))

            val friendList = friends
            val requestList = requests
            // Branch order matters here. The error view shows only while the friend list is still
            // null. Once both lists are loaded, the lists stay on screen even after an error
            // message has been set.
            when {
                friendList == null && error != null -> {
                    AppErrorView(
                        message = error.orEmpty(),
                        onRetry = { reloadKey++ },
                        modifier = Modifier.weight(1f),
                    )
                }
                // If either list is still null and the first branch did not match, a spinner fills
                // the remaining height.
                friendList == null || requestList == null -> {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.accent)
                    }
                }
                // Both tabs open the same player profile screen, keyed by the tapped user's id.
                tab == FriendsTab.FRIENDS -> FriendsList(
                    friends = friendList,
                    onOpen = { controllers.navigation.push(PlayerProfileScreen(it.userId)) },
                    modifier = Modifier.weight(1f),
                )
                else -> RequestsList(
                    requests = requestList,
                    onOpen = { controllers.navigation.push(PlayerProfileScreen(it.userId)) },
                    onAccept = { user -> act { acceptFriend(manage, user) } },
                    onRemove = { user -> act { removeFriend(manage, user) } },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Both buttons receive the same modifier, so in the tab row each keeps its equal weighted share
 * whichever one is selected.
 */
@Composable
private fun TabButton(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Active tab → AppPrimaryButton; inactive → AppSecondaryButton.
    if (selected) AppPrimaryButton(text, modifier = modifier, onClick = onClick)
    else AppSecondaryButton(text, modifier = modifier, onClick = onClick)
}

@Composable
private fun FriendsList(friends: List<FriendDto>, onOpen: (FriendDto) -> Unit, modifier: Modifier) {
    // An empty list shows a hint instead of an empty scrolling column.
    if (friends.isEmpty()) {
        EmptyState("هنوز دوستی نداری", "از پروفایل بازیکن‌ها می‌توانی درخواست دوستی بفرستی.", modifier)
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 12.dp),
    ) {
        // Rows are keyed by userId, so two entries with the same id would break Compose's rule
        // that lazy list keys are unique. The click action is remembered per onOpen and friend, so
        // a new instance is built only when one of them changes.
        items(friends, key = { it.userId }) { friend ->
            FriendRow(friend, "تگ: ${friend.tag}", remember(onOpen, friend) { OpenFriendAction(onOpen, friend) })
        }
    }
}

@Composable
private fun RequestsList(
    requests: FriendRequestsResponse,
    onOpen: (FriendDto) -> Unit,
    onAccept: (FriendDto) -> Unit,
    onRemove: (FriendDto) -> Unit,
    modifier: Modifier,
) {
    // The empty state appears only when both incoming and outgoing are empty; one non-empty side
    // is enough to show the list.
    if (requests.incoming.isEmpty() && requests.outgoing.isEmpty()) {
        EmptyState("درخواستی نیست", "درخواست‌های دوستی اینجا نشان داده می‌شوند.", modifier)
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 12.dp),
    ) {
        // Keys carry an "in-" or "out-" prefix so that a user listed in both directions still gets
        // two distinct keys. Each item ignores its element and instead passes the full list and
        // its index to the row builder, which is called with the item scope as receiver.
        itemsIndexed(requests.incoming, key = { _, it -> "in-${it.userId}" }) { index, _ ->
            RequestItemContent(requests.incoming, onOpen, onAccept, onRemove)(this, index)
        }
        // Outgoing rows receive no accept callback, only open and remove.
        itemsIndexed(requests.outgoing, key = { _, it -> "out-${it.userId}" }) { index, _ ->
            PendingItemContent(requests.outgoing, onOpen, onRemove)(this, index)
        }
    }
}

/**
 * Draws one tappable row with the user's display name, the given subtitle and a 44dp avatar whose
 * ring color comes from the avatar id. The action, when given, fills the trailing slot; by default
 * that slot stays empty.
 */
@Composable
internal fun FriendRow(
    friend: FriendDto,
    subtitle: String,
    onClick: () -> Unit,
    action: @Composable (() -> Unit)? = null,
) {
    AppGlassListRow(
        title = friend.displayName,
        subtitle = subtitle,
        leading = {
            AppAvatar(
                avatarId = friend.avatarId,
                size = 44.dp,
                ringColor = ringColorFor(friend.avatarId),
            )
        },
        trailing = action,
        onClick = onClick,
    )
}

/**
 * Centres a bold title above a smaller secondary message. The message gets 24dp side padding and
 * centred text so long hints wrap inside the column.
 */
@Composable
private fun EmptyState(title: String, message: String, modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(message, modifier = Modifier.fillMaxWidth().padding(top = 8.dp, start = 24.dp, end = 24.dp), color = AppColors.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
}
