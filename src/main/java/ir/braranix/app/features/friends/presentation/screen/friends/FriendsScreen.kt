package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.coreui.component.toPersianDigits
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

        var tab by remember { mutableStateOf(FriendsTab.FRIENDS) }
        var friends by remember { mutableStateOf<List<FriendDto>?>(null) }
        var requests by remember { mutableStateOf<FriendRequestsResponse?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        var reloadKey by remember { mutableStateOf(0) }

        // A success result is discarded. The reload that follows supplies the updated lists.
        fun act(action: suspend () -> ApiResult<*>) {
            scope.launch {
                when (val result = action()) {
                    is ApiResult.Success -> Unit
                    else -> error = result.failureMessage()
                }
                // The reload runs after success and failure alike, so the lists always refetch. A
                // failure message stays until a later fetch succeeds and clears it.
                reloadKey++
            }
        }

        // Keyed on reloadKey, so each increment cancels any fetch still running and starts a new
        // one. A failed fetch keeps the previous friends and requests.
        LaunchedEffect(reloadKey) {
            when (val result = getFriends()) {
                is ApiResult.Success -> {
                    friends = result.value.friends
                    requests = result.value.requests
                    error = null
                }
                else -> error = result.failureMessage()
            }
        }

        val observeEvents = koinInject<ObserveChatEventsUseCase>()
        LaunchedEffect(Unit) {
            // Any chat event triggers a full refetch. Keyed on Unit, so collection starts once and
            // lasts while this content stays composed.
            observeEvents().collect { reloadKey++ }
        }

        // Counts zero while requests are still loading, so the tab shows its plain label.
        val incomingCount = requests?.incoming?.size ?: 0

        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIconPillButton(icon = Res.drawable.fi_rr_arrow_right, onClick = { controllers.navigation.pop() })
                Text(
                    text = "دوستان",
                    modifier = Modifier.weight(1f),
                    color = AppColors.text,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                // This fills the trailing side opposite the back button, so the weighted title is
                // not centered against the button alone.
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
            Spacer(Modifier.padding(top = 8.dp))

            // These are copied into locals because delegated state vars cannot be smart-cast to
            // non-null inside the branches below.
            val friendList = friends
            val requestList = requests
            when {
                // The error view shows only while nothing has loaded yet. After the first success,
                // later failures leave the last lists on screen.
                friendList == null && error != null -> {
                    AppErrorView(
                        message = error.orEmpty(),
                        onRetry = { reloadKey++ },
                        modifier = Modifier.weight(1f),
                    )
                }
                // The spinner shows until both values are set. A successful fetch sets both
                // together.
                friendList == null || requestList == null -> {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.accent)
                    }
                }
                tab == FriendsTab.FRIENDS -> FriendsList(
                    friends = friendList,
                    onOpen = { controllers.navigation.push(PlayerProfileScreen(it.userId)) },
                    modifier = Modifier.weight(1f),
                )
                else -> RequestsList(
                    requests = requestList,
                    onOpen = { controllers.navigation.push(PlayerProfileScreen(it.userId)) },
                    onAccept = { user -> act { manage.acceptRequest(user) } },
                    onDecline = { user -> act { manage.declineRequest(user) } },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
