/*
 * Shows a modal bottom sheet for creating a room for the given game, rendering state from
 * CreateRoomScreenViewModel and sending each user choice back as a CreateRoomContract event. The
 * view model is resolved from Koin's root scope with the game as a parameter, while the effect
 * handler comes from the current Koin scope. Two LaunchedEffect collectors pass the view model's
 * effect and commonEffect streams to that handler, along with controllers taken from composition
 * locals. A confirm dialog is composed after the sheet whenever the state holds an
 * alreadyInRoomDialogRoomId.
 */
package ir.braranix.app.features.rooms.presentation.screen.createRoom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSelectableCard
import ir.braranix.app.coreui.navigation.local.LocalNavigationController
import ir.braranix.app.coreui.navigation.local.LocalNavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.LocalBottomSheetController
import ir.braranix.app.coreui.overlay.dialog.LocalDialogController
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.base.rememberScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.catalog.GameDto
import ir.braranix.app.shared.rooms.RoomVisibility
import org.koin.compose.currentKoinScope
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf

@Composable
fun CreateRoomSheet(
    game: GameDto,
    onDismiss: () -> Unit,
) {
    val koin = getKoin()
    // Keyed on game, so recomposing with the same game reuses the instance, while a different game
    // resolves a new one through rootScope, not the koinScope used for the handler below.
    val vm: CreateRoomScreenViewModel = remember(game) {
        koin.scopeRegistry.rootScope.get { parametersOf(game) }
    }
    val koinScope = currentKoinScope()
    // The handler is looked up again only if the current Koin scope changes.
    val handler = remember(koinScope) { koinScope.get<CreateRoomScreenHandler>() }
    // These controllers are passed to the handler with every effect, so effects can navigate, open
    // dialogs or sheets, or notify without touching composition locals themselves.
    val controllers = rememberScreenControllers(
        navigationController = LocalNavigationController.current,
        dialogController = LocalDialogController.current,
        bottomSheetController = LocalBottomSheetController.current,
        notificationController = LocalNotificationController.current,
        navigationStateReader = LocalNavigationStateReader.current,
    )
    // Every new state emission recomposes the sheet and the dialog below.
    val state by vm.state.collectAsState()
    // Skipping the partially expanded state makes the sheet open at full height with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Both collectors are keyed on vm. They restart when vm changes and are cancelled when this
    // composable leaves composition.
    LaunchedEffect(vm) {
        vm.effect.collect { handler.handleEffects(it, vm, controllers) }
    }
    // Running in its own coroutine, this collector keeps handling commonEffect even while
    // handleEffects is suspended on an effect.
    LaunchedEffect(vm) {
        vm.commonEffect.collect { handler.handleCommonEffect(it, controllers) }
    }

    // Dismissing the sheet calls the caller's onDismiss directly and sends no event to the view
    // model.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.surface,
    ) {
        // Vertical scrolling keeps every control reachable on short screens. navigationBarsPadding
        // keeps the button above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column {
                Text(
                    text = "ساخت اتاق",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The subtitle reads state.game rather than the game parameter, so it shows
                // whatever game the view model holds.
                Text(
                    text = "${state.game.nameFa} - ${state.game.minPlayers} تا ${state.game.maxPlayers} بازیکن",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(
                text = "چه کسانی می\u200cتوانند ببینند؟",
                color = AppColors.text,
                style = MaterialTheme.typography.bodyMedium,
            )
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The highlight comes from state.selectedVisibility. A tapped card therefore looks
                // selected only after the view model updates state in response to
                // OnVisibilitySelected.
                AppSelectableCard(
                    title = "اتاق عمومی",
                    description = "در لیست باز هستند و هرکسی می\u200cتواند وارد شود",
                    icon = Icons.Default.Share,
                    selected = state.selectedVisibility == RoomVisibility.PUBLIC,
                    onClick = { vm.handleEvents(CreateRoomContract.Event.OnVisibilitySelected(RoomVisibility.PUBLIC)) },
                )
                AppSelectableCard(
                    title = "اتاق خصوصی",
                    description = "فقط با کد وارد می\u200cشوند، در لیست عمومی نیست",
                    icon = Icons.Default.Lock,
                    selected = state.selectedVisibility == RoomVisibility.PRIVATE,
                    onClick = { vm.handleEvents(CreateRoomContract.Event.OnVisibilitySelected(RoomVisibility.PRIVATE)) },
                )
            }
            Text(
                text = "برای شروع بازی حداقل ۳ نفر لازم است، حداکثر ۶ نفر می\u200cتوانند وارد شوند.",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.labelSmall,
            )
            // This branch runs only for a non-null errorMessage. The elvis fallback below only
            // satisfies the type checker.
            if (state.errorMessage != null) {
                Text(
                    text = state.errorMessage ?: "",
                    color = AppColors.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The label checks only for PUBLIC, so any other visibility gets the private label.
            // Disabling the button during isSubmitting blocks repeated OnSubmit events.
            AppPrimaryButton(
                text = if (state.selectedVisibility == RoomVisibility.PUBLIC) {
                    "ساخت اتاق عمومی"
                } else {
                    "ساخت اتاق خصوصی"
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isSubmitting,
                onClick = { vm.handleEvents(CreateRoomContract.Event.OnSubmit) },
            )
        }
    }

    // Dialog: user already in another room
    if (state.alreadyInRoomDialogRoomId != null) {
        // Each way of closing the dialog sends a different event: confirm, the dismiss button
        // (leave and retry), and a back press or outside tap.
        AppConfirmDialog(
            title = "شما از قبل در یک اتاق هستید",
            message = "می\u200cخوای برگردی به اتاقی که داخلش هستی؟",
            confirmText = "برگرد به اتاقت",
            dismissText = "نه، اتاق قبلی بسته شود و اتاق جدید بساز",
            onConfirm = { vm.handleEvents(CreateRoomContract.Event.OnAlreadyInRoomDialogConfirm) },
            onDismiss = { vm.handleEvents(CreateRoomContract.Event.OnAlreadyInRoomLeaveAndRetry) },
            onDismissRequest = { vm.handleEvents(CreateRoomContract.Event.OnAlreadyInRoomDialogDismiss) },
        )
    }
}
