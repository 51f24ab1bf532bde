/*
 * Renders the open-rooms screen for one game as a Voyager screen built on BaseScreen: a scrolling
 * list with a game header, a refresh row and one card per room, above a bottom bar with
 * join-by-code and create-room buttons. Data comes in as State from the Koin-provided view model,
 * and every user action goes back out through onEventSent as an Event. The two bottom sheets are
 * toggled by flags held in the composable itself. The already-in-a-room dialog is driven only by
 * State.alreadyInRoomDialogRoomId, so it shows and hides as the view model sets and clears that
 * field.
 */
package ir.braranix.app.features.rooms.presentation.screen.openRooms

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppBottomGlassBar
import ir.braranix.app.coreui.component.AppChip
import ir.braranix.app.coreui.component.AppChipVariant
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppGlassBottomBarLayout
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.generated.resources.titanic_cover_wide
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.catalog.presentation.resolveGameCover
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomSheet
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeSheet
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Effect
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomDialogConfirm
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomDialogDismiss
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnAlreadyInRoomLeaveAndRetry
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.Event.OnRefresh
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsContract.State
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.rooms.RoomSummaryDto

import org.jetbrains.compose.resources.painterResource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Lists the open rooms of the given [GameDto]: the game header, the room list heading with a
 * refresh action and the rooms, plus sheets to create a room or join one by code.
 */
class OpenRoomsScreen(private val game: GameDto) :
    BaseScreen<State, Event, Effect, OpenRoomsScreenViewModel>(), KoinComponent {

    // One key per game, so koinScreenModel gives each game its own view model.
    override val key: String = "${this::class.simpleName}-${game.id}"

    /**
     * Off because the list draws its own loading row from state.isLoadingRooms, so earlier rooms
     * stay visible while a refresh runs.
     */
    override val showFullScreenLoading: Boolean = false

    /**
     * Koin's inject is lazy, so the handler is resolved on first access, not when the screen is
     * built.
     */
    override val handler: OpenRoomsScreenHandler by inject()

    /**
     * The game is passed to the view model's Koin definition as a parameter, so the model starts
     * out knowing which game it serves.
     */
    @Composable
    override fun viewModel(): OpenRoomsScreenViewModel =
        koinScreenModel { parametersOf(game) }

    @Composable
    override fun Content(state: State, controllers: ScreenControllers) {
        // These flags live only in this composition, not in State, so the view model never learns
        // whether a sheet is open.
        var showCreateSheet by remember { mutableStateOf(false) }
        var showJoinSheet by remember { mutableStateOf(false) }

        AppGlassBottomBarLayout(
            modifier = Modifier.fillMaxSize(),
            bottomBar = { barModifier ->
                AppBottomGlassBar(modifier = barModifier.padding(16.dp)) {
                    // Both buttons take weight 1f, so they split the bar's width equally.
                    AppSecondaryButton(
                        text = "ورود با کد",
                        onClick = { showJoinSheet = true },
                        modifier = Modifier.weight(1f),
                    )
                    AppPrimaryButton(
                        text = "+ ساخت اتاق",
                        onClick = { showCreateSheet = true },
                        modifier = Modifier.weight(1f),
                    )
                }
            },
        ) {
            // The 100dp bottom padding leaves space so the last card can scroll clear of the
            // bottom bar.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 100.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The header and the list heading are always the first two items, whatever the
                // loading or error state.
                item {
                    GameHeader(
                        game = state.game,
                        onBackClick = controllers.navigationStateReader.canPop().let { canPop ->
                            if (canPop) ({ controllers.navigation.pop() }) else null
                        },
                    )
                }

                item {
                    RoomListHeader(
                        onRefresh = { onEventSent(OnRefresh) },
                    )
                }

                // Order matters: the placeholder and the error replace the list only when it is
                // empty. With 3 rooms already loaded and isLoadingRooms true, or with
                // loadErrorMessage set, this falls to the last branch and the 3 cards stay on
                // screen.
                if (state.isLoadingRooms && state.rooms.isEmpty()) {
                    item { LoadingRoomsState(modifier = Modifier.height(240.dp)) }
                } else if (state.loadErrorMessage != null && state.rooms.isEmpty()) {
                    item {
                        ErrorRoomsState(
                            message = state.loadErrorMessage,
                            onRetry = { onEventSent(OnRefresh) },
                            modifier = Modifier.height(240.dp),
                        )
                    }
                } else if (state.rooms.isEmpty()) {
                    // Reached only when the list is empty and there is no load in progress or
                    // error to show.
                    item { EmptyRoomsState() }
                } else {
                    // Keying by room id keeps each card's item state with its room when a refresh
                    // reorders, adds or removes rooms. LazyColumn throws if two rooms share an id.
                    items(
                        count = state.rooms.size,
                        key = { state.rooms[it].id },
                    ) { index ->
                        RoomItem(state = state, room = state.rooms[index], screen = this@OpenRoomsScreen)
                    }
                }
            }
        }

        // The sheets come after the layout, so they draw above it. Their onDismiss resets the
        // flag, which removes them from composition.
        if (showCreateSheet) {
            CreateRoomSheet(
                game = state.game,
                onDismiss = { showCreateSheet = false },
            )
        }

        if (showJoinSheet) {
            JoinByCodeSheet(
                onDismiss = { showJoinSheet = false },
            )
        }

        // "You're already in a room": go back to that room, or leave it and retry entering this one.
        state.alreadyInRoomDialogRoomId?.let { _ ->
            AppConfirmDialog(
                title = "شما از قبل در یک اتاق هستید",
                message = "می‌خوای برگردی به اتاقی که داخلشی؟",
                confirmText = "برگرد به اتاقت",
                dismissText = "نه، از اتاق قبلی خارج شو و وارد این اتاق شو",
                onConfirm = { onEventSent(OnAlreadyInRoomDialogConfirm) },
                onDismiss = { onEventSent(OnAlreadyInRoomLeaveAndRetry) },
                onDismissRequest = { onEventSent(OnAlreadyInRoomDialogDismiss) },
            )
        }
    }
}

/** One open room in the list; its join button sends the join event, and it shows while that join runs. */
@Composable
private fun RoomItem(state: State, room: RoomSummaryDto, screen: OpenRoomsScreen) {
    // Only the card whose id equals joiningRoomId shows as joining. When joiningRoomId is null, no
    // card does.
    RoomCard(
        room = room,
        onJoinClick = { screen.onEventSent(Event.OnRoomJoinClicked(room.id)) },
        joining = state.joiningRoomId == room.id,
    )
}

@Composable
private fun GameHeader(game: GameDto, onBackClick: (() -> Unit)?) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 12.dp)) {
        // BoxWithConstraints supplies maxWidth for the cover height: a 360dp width gives 202.5dp,
        // and 600dp gives 337.5dp, which is then capped to 240dp.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
            val coverRes = resolveGameCover(game.coverKey)
            // Titanic and games without their own cover use the wide fallback art
            val isWide = game.id == "titanic" || coverRes == null
            // The !! is safe to reach. If coverRes is null, isWide is true and this branch is
            // skipped. For example, an unknown coverKey takes the fallback image.
            val finalCover = if (isWide) Res.drawable.titanic_cover_wide else coverRes!!
            // The 16:9 ratio sets the height from the width, capped at 240dp on wide screens. Crop
            // then trims the image to fill that box without distortion.
            Image(
                painter = painterResource(finalCover),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(min(maxWidth * 9f / 16f, 240.dp)),
                contentScale = ContentScale.Crop
            )
            // The back button is overlaid on the cover. TopStart follows layout direction, so in a
            // right-to-left layout it sits at the top right.
            onBackClick?.let {
                AppIconPillButton(
                    icon = Res.drawable.fi_rr_arrow_right,
                    modifier = Modifier.align(Alignment.TopStart).padding(12.dp),
                    onClick = it
                )
            }
        }
        // The availability chip is fixed in the Success variant and isn't tied to any field of the
        // game.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(game.nameFa, style = MaterialTheme.typography.headlineSmall, color = AppColors.text)
            AppChip("در دسترس", Modifier, AppChipVariant.Success, true)
        }
        // Built from the game's fields. With minPlayers 4, maxPlayers 10 and durationMin 30 it
        // reads "4 تا 10 بازیکن · حدود 30 دقیقه".
        Text(
            "${game.minPlayers} تا ${game.maxPlayers} بازیکن · حدود ${game.durationMin} دقیقه",
            style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary
        )
    }
}

@Composable
private fun RoomListHeader(onRefresh: () -> Unit) {
    // SpaceBetween pushes the title to one end of the row and the refresh button to the other.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("اتاق\u200cهای بازی", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = AppColors.text)
        // The button only reports the tap. The reload itself happens in the view model after it
        // receives OnRefresh.
        AppIconPillButton(icon = Icons.Default.Refresh, onClick = onRefresh, size = 32.dp)
    }
}

/**
 * Called here with no modifier, so unlike the loading and error states it takes only its content
 * height rather than a fixed 240dp.
 */
@Composable
fun EmptyRoomsState(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.padding(bottom = 8.dp), tint = AppColors.textSecondary)
        Text("اتاقی باز نیست، خودت یکی بساز", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
    }
}

/**
 * Centring works because the caller passes a fixed 240dp height that the column fills.
 */
@Composable
private fun LoadingRoomsState(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Text("در حال بارگذاری...", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
    }
}

/**
 * Retry is wired by the caller to the same OnRefresh event as the header's refresh button, so both
 * paths reload the same way.
 */
@Composable
private fun ErrorRoomsState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    AppErrorView(message = message, onRetry = onRetry, modifier = modifier)
}
