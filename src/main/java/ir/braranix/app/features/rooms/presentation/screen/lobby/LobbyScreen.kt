/*
 * Shows the lobby of one room and turns each user action into a LobbyContract event passed to
 * onEventSent. The screen model owns the state and receives those events. Content builds the seat
 * list from the room state: one filled seat per player, then empty seats up to the room's
 * capacity. The helper composables below draw from plain values and callbacks. The start
 * countdown, share dialog and exit confirmation appear only while their state flags are set, so
 * the state alone decides what is visible. Each snackbar message is shown once and then
 * acknowledged with an event.
 */
package ir.braranix.app.features.rooms.presentation.screen.lobby

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.internal.BackHandler

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppChip
import ir.braranix.app.coreui.component.AppChipVariant
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppGlassSurface
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSeatSlot
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.component.SeatSlotState
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.coreui.generated.resources.fi_rr_pencil
import ir.braranix.app.coreui.overlay.dialog.AppDialogWindow
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.friends.FriendDto
import ir.braranix.app.shared.rooms.RoomPlayerDto
import ir.braranix.app.shared.rooms.RoomVisibility

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Screen for the room whose id it is given. The id reaches the screen model through Koin
 * parameters. The lobby's contract types are the state, event and effect types for BaseScreen.
 */
class LobbyScreen(
    private val roomId: String
) : BaseScreen<LobbyContract.State, LobbyContract.Event, LobbyContract.Effect, LobbyScreenViewModel>(),
    KoinComponent {

    /**
     * Resolved lazily from Koin on first access, through the inject() property delegate.
     */
    override val handler: LobbyScreenHandler by inject()

    @Composable
    override fun viewModel(): LobbyScreenViewModel {
        // koinScreenModel ties the model to this Voyager screen, so recompositions reuse one
        // instance. parametersOf(roomId) hands the id to the model's Koin definition.
        return koinScreenModel(parameters = { parametersOf(roomId) })
    }

    @Composable
    override fun Content(
        state: LobbyContract.State,
        controllers: ScreenControllers
    ) {
        // Read here because the clipboard is only reachable from composition; the copy callback
        // below captures it.
        val clipboardManager = LocalClipboardManager.current
        // remember keeps the same host across recompositions, so a snackbar that is showing is not
        // lost when the state changes.
        val snackbarHostState = remember { SnackbarHostState() }
        // System back sends the same exit event as the header's exit button.
        BackHandler(enabled = true) { onEventSent(LobbyContract.Event.OnExitClicked) }

        // Keyed on the message, so a new message cancels the running effect and starts over.
        // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
        // OnSnackbarShown sent. A cancelled message is never acknowledged. The same text shows
        // again only if the key changed in between, for example through null.
        LaunchedEffect(state.snackbarMessage) {
            state.snackbarMessage?.let {
                snackbarHostState.showSnackbar(it)
                onEventSent(LobbyContract.Event.OnSnackbarShown)
            }
        }

        // Without a room state there are no players and the defaults apply: 6 seats here and 2
        // minimum players further down.
        val roomState = state.roomState
        val players = roomState?.players.orEmpty()
        val room = roomState?.room
        val totalSeats = room?.maxPlayers ?: 6
        // For example, maxPlayers 4 with 3 players gives 1 empty seat. With 5 players it gives 0,
        // and the grid shows 5 filled seats while the header reads 5 of 4.
        val emptySeats = (totalSeats - players.size).coerceAtLeast(0)
        // Players keep their list order and all empty seats follow them, which matches the order
        // SeatGrid draws.
        val seatModels = buildList {
            players.forEach { add(it.toSeat(state.selfUserId)) }
            repeat(emptySeats) { add(SeatSlotState.Empty) }
        }

        // Children of the Box are drawn in order, so the snackbar and then the countdown sit above
        // the lobby column.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header shows the occupied and total counts computed above. Its two buttons
                // only send events.
                LobbyHeader(
                    occupied = players.size,
                    total = totalSeats,
                    onExitClick = { onEventSent(LobbyContract.Event.OnExitClicked) },
                    onShareClick = { onEventSent(LobbyContract.Event.OnShareClicked) }
                )

                // An empty string stands in when there is no room yet. The copy button still works
                // then and copies that empty string.
                RoomCodeCard(
                    code = room?.code.orEmpty(),
                    isPublic = room?.visibility == RoomVisibility.PUBLIC,
                    onCopyClick = {
                        clipboardManager.setText(AnnotatedString(room?.code.orEmpty()))
                        onEventSent(LobbyContract.Event.OnCopyCodeClicked)
                    }
                )

                Text(
                    text = "بازیکن‌ها",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(vertical = 12.dp)
                )

                // weight(1f) gives the grid the height left between the title and the bottom
                // action, so the start button stays on screen and the grid scrolls instead.
                SeatGrid(
                    seats = seatModels,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )

                // minPlayers falls back to 2 when there is no room, matching the seat default
                // above.
                LobbyBottomAction(
                    isOwner = state.isOwner,
                    filledCount = players.size,
                    minPlayers = room?.minPlayers ?: 2,
                    onStartClick = { onEventSent(LobbyContract.Event.OnStartClicked) }
                )
            }

            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                snackbar = { data -> Snackbar(snackbarData = data) }
            )

            // Overlay drawn over the whole lobby. When it finishes it reports OnCountdownFinished,
            // and the state decides when to hide it.
            if (state.showStartCountdown) {
                LobbyStartCountdown(
                    onFinished = { onEventSent(LobbyContract.Event.OnCountdownFinished) }
                )
            }
        }

        // The dialogs sit outside the Box because they open in their own windows. Each one stays
        // open until its state flag turns false.
        if (state.showShare) {
            ShareInviteDialog(
                state = state,
                onSendToFriend = { onEventSent(LobbyContract.Event.OnSendInviteToFriend(it)) },
                onShareExternal = { onEventSent(LobbyContract.Event.OnShareExternalClicked) },
                onDismiss = { onEventSent(LobbyContract.Event.OnShareDismissed) }
            )
        }

        // Both buttons only send events, so leaving the room is up to the model's handling of
        // OnExitConfirmed.
        if (state.showExitConfirm) {
            AppConfirmDialog(
                title = "از اتاق خارج می‌شوی؟",
                message = "اگر خارج شوی، جایگاهت در اتاق آزاد می‌شود.",
                confirmText = "تأیید",
                dismissText = "انصراف",
                onConfirm = { onEventSent(LobbyContract.Event.OnExitConfirmed) },
                onDismiss = { onEventSent(LobbyContract.Event.OnExitDismissed) }
            )
        }
    }
}

/** Maps a [RoomPlayerDto] to a filled [SeatSlotState]; missing [avatarUrl] falls back to the user id. */
internal fun RoomPlayerDto.toSeat(selfUserId: String?) = SeatSlotState.Filled(
    avatarId = avatarUrl ?: userId,
    name = displayName,
    isSelf = userId == selfUserId,
    isOwner = isOwner,
    isDisconnected = !isConnected
)

// ── Sub-composables ───────────────────────────────────────────────────────────

@Composable

internal fun LobbyHeader(
    occupied: Int,
    total: Int,
    onExitClick: () -> Unit,
    onShareClick: () -> Unit
) {
    // SpaceBetween puts the exit button at the start, the title block in the middle and share at
    // the end; a right-to-left layout mirrors this.
    Row(
        Modifier.fillMaxWidth().padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconPillButton(
            icon = Res.drawable.fi_rr_cross_small,
            onClick = onExitClick
        )
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                "اتاق انتظار", style = MaterialTheme.typography.titleMedium,
                color = AppColors.text
            )
            // Plain counts, so the first number can exceed the second when there are more players
            // than maxPlayers.
            Text(
                "$occupied از $total",
                style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary
            )
        }
        AppIconPillButton(
            icon = Icons.Default.Share,
            onClick = onShareClick
        )
    }
}

@Composable

internal fun RoomCodeCard(code: String, isPublic: Boolean, onCopyClick: () -> Unit) {
    // The top row holds the hint and the visibility chip; below it the code is centred next to the
    // copy button.
    AppGlassSurface(modifier = Modifier.fillMaxWidth()) {
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the hint wrap within the space the chip leaves over.
                Text(
                    "کد اتاق را به دوستانت بده تا بتوانند وارد شوند",
                    style = MaterialTheme.typography.labelSmall,
                    color = AppColors.textSecondary,
                    modifier = Modifier.weight(1f)
                )
                // The label depends only on isPublic; Content passes true only for
                // RoomVisibility.PUBLIC.
                AppChip(
                    if (isPublic) "اتاق عمومی" else "اتاق خصوصی",
                    variant = AppChipVariant.Accent
                )
            }
            Row(
                Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = code,
                    style = MaterialTheme.typography.headlineSmall,
                    color = AppColors.accent,
                    fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center
                )
                // Outlined button that copies the code; it calls onCopyClick and does nothing
                // else.
                AppIconPillButton(
                    icon = Res.drawable.fi_rr_pencil,
                    filled = false,
                    onClick = onCopyClick
                )
            }
        }
    }
}

/** The seats, three to a row: the players in list order, then the free seats. */
@Composable
internal fun SeatGrid(seats: List<SeatSlotState>, modifier: Modifier = Modifier) {
    // GridCells.Fixed(3): six seats give two full rows, seven give three rows with one seat in the
    // last. Items have no key, so each seat is identified by its position.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(seats) { seat -> AppSeatSlot(seat) }
    }
}

@Composable

internal fun LobbyBottomAction(
    isOwner: Boolean,
    filledCount: Int,
    minPlayers: Int,
    onStartClick: () -> Unit
) {
    // For example, with minPlayers 2 and 1 player the button is disabled and the hint appears;
    // with 2 players it is enabled.
    val canStart = filledCount >= minPlayers
    Column(
        Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the owner gets the start button. Other players see a waiting text whatever the
        // player count.
        if (isOwner) {
            AppPrimaryButton(
                text = "▶ شروع بازی",
                onClick = onStartClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = canStart
            )
            // The hint appears only while the button is disabled and names the required minimum.
            if (!canStart) {
                Text(
                    text = "حداقل $minPlayers نفر لازم است",
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    color = AppColors.textSecondary, textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        } else {
            Text(
                "منتظر شروع توسط صاحب اتاق…",
                style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary,
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}

// ── Share-invite dialog ──────────────────────────────────────────────────────

@Composable

internal fun ShareInviteDialog(
    state: LobbyContract.State,
    onSendToFriend: (FriendDto) -> Unit,
    onShareExternal: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside and the close button both call onDismiss, so every way of closing goes
    // through the same event.
    AppDialogWindow(onDismissRequest = onDismiss) {
        AppCard(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "دعوت به بازی",
                    style = MaterialTheme.typography.titleMedium,
                    color = AppColors.text,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Text(
                    "ارسال در چت به دوستانت",
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary
                )
                // Copied to a local val so the null check smart-casts for the branches below. null
                // means still loading, an empty list means no friends, and anything else is
                // listed.
                val friends = state.friends
                when {
                    friends == null -> Text(
                        "در حال بارگذاری…",
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textSecondary
                    )
                    friends.isEmpty() -> Text(
                        "هنوز دوستی نداری",
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textSecondary
                    )
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxWidth().heightIn(max = 260.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keyed by userId, so rows keep their identity when the list changes.
                        // userIds must be unique, because LazyColumn rejects duplicate keys. A
                        // friend's sent and sending flags come from whether their id is in the
                        // state's sets.
                        items(friends, key = { it.userId }) { friend ->
                            FriendInviteItem(
                                friend = friend,
                                sent = friend.userId in state.sentTo,
                                sending = friend.userId in state.sendingTo,
                                onClick = { onSendToFriend(friend) }
                            )
                        }
                    }
                }
                // Sends OnShareExternalClicked through the callback; the dialog itself does not
                // close here.
                AppPrimaryButton(
                    text = "اشتراک‌گذاری با برنامه‌های دیگر",
                    onClick = onShareExternal,
                    modifier = Modifier.fillMaxWidth()
                )
                AppTextActionButton("بستن", onClick = onDismiss)
            }
        }
    }
}

/** One friend in the invite dialog; the button sends the room's link to them in a direct message. */
@Composable
internal fun FriendInviteItem(friend: FriendDto, sent: Boolean, sending: Boolean, onClick: () -> Unit) {
    // Avatar, then the name stretched by weight(1f), then the button.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAvatar(avatarId = friend.avatarId, size = 40.dp)
        Text(
            friend.displayName,
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.text,
            modifier = Modifier.weight(1f)
        )
        AppSecondaryButton(
            text = when {
                sent -> "ارسال شد"
                sending -> "…"
                else -> "ارسال"
            },
            enabled = !sent && !sending,
            onClick = onClick
        )
    }
}
