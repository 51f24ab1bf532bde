package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppGlassListRow
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.friends.FriendRequestsResponse

@Composable
private fun TabButton(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Active tab → AppPrimaryButton; inactive → AppSecondaryButton.
    if (selected) AppPrimaryButton(text, modifier = modifier, onClick = onClick)
    else AppSecondaryButton(text, modifier = modifier, onClick = onClick)
}

@Composable
private fun FriendsList(friends: List<FriendDto>, onOpen: (FriendDto) -> Unit, modifier: Modifier) {
    // Returns early so no empty LazyColumn is composed next to the empty state.
    if (friends.isEmpty()) {
        EmptyState("هنوز دوستی نداری", "از پروفایل بازیکن‌ها می‌توانی درخواست دوستی بفرستی.", modifier)
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 12.dp),
    ) {
        // Keys are the bare userId, so a userId repeated in friends throws at layout.
        items(friends, key = { it.userId }) { friend ->
            FriendItem(friend, onOpen)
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
    // Shows the empty state only when both lists are empty. If either list has entries, the empty
    // one simply adds no rows.
    if (requests.incoming.isEmpty() && requests.outgoing.isEmpty()) {
        EmptyState("درخواستی نیست", "درخواست‌های دوستی اینجا نشان داده می‌شوند.", modifier)
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 12.dp),
    ) {
        // Keys share one LazyColumn, so the "in-"/"out-" prefixes keep them distinct when the same
        // userId appears in both incoming and outgoing. Compose throws on duplicate keys.
        items(requests.incoming, key = { "in-${it.userId}" }) { friend ->
            RequestItem(friend, onOpen, onAccept, onRemove)
        }
        items(requests.outgoing, key = { "out-${it.userId}" }) { friend ->
            OutgoingRequestItem(friend, onOpen, onRemove)
        }
    }
}

@Composable
private fun FriendRow(
    friend: FriendDto,
    subtitle: String,
    onClick: () -> Unit,
    trailing: @Composable (() -> Unit)? = null,
) {
    // The ring color comes from avatarId alone, so equal avatarIds always get the same ring.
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
        trailing = trailing,
        onClick = onClick,
    )
}

@Composable
private fun EmptyState(title: String, message: String, modifier: Modifier) {
    // Arrangement.Center only centers vertically when the caller's modifier gives this Column
    // extra height.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = AppColors.Text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(message, modifier = Modifier.fillMaxWidth().padding(top = 8.dp, start = 24.dp, end = 24.dp), color = AppColors.TextSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
}
