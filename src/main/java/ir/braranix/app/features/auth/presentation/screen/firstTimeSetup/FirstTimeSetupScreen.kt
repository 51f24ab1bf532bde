/*
 * Shows a one-time profile setup form where a newly signed-in user picks an avatar and enters a
 * name. The screen is created with the user and both tokens and hands them to its Koin-created
 * view model. Content only reads State and turns every interaction (avatar tap, text edit, error
 * retry, confirm) into a Contract Event through onEventSent, so the decisions are made outside the
 * UI.
 */
package ir.braranix.app.features.auth.presentation.screen.firstTimeSetup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.koin.koinScreenModel
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppAvatarGrid
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppInlineError
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.users.MeResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The constructor values are kept as properties so that viewModel() can pass them on. parametersOf
 * is positional, so the order user, accessToken, refreshToken must match what the view model's
 * Koin definition expects.
 */
class FirstTimeSetupScreen(
    val user: MeResponse,
    val accessToken: String,
    val refreshToken: String,
) : BaseScreen<FirstTimeSetupContract.State, FirstTimeSetupContract.Event, FirstTimeSetupContract.Effect, FirstTimeSetupScreenViewModel>(), KoinComponent {

    /**
     * Resolved lazily from the global Koin container through KoinComponent on first access. It
     * does not receive this screen's constructor parameters.
     */
    override val handler: FirstTimeSetupScreenHandler by inject<FirstTimeSetupScreenHandler>()

    /**
     * koinScreenModel binds the view model to this Voyager screen, so recomposition reuses the
     * same instance. The parameters lambda supplies the screen's own constructor values when the
     * instance is created.
     */
    @Composable
    override fun viewModel(): FirstTimeSetupScreenViewModel =
        koinScreenModel(
            parameters = { parametersOf(user, accessToken, refreshToken) },
        )

    @Composable
    override fun Content(state: FirstTimeSetupContract.State, controllers: ScreenControllers) {
        // verticalScroll keeps the form reachable on short screens. spacedBy with CenterVertically
        // centres the children whenever they are shorter than the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "خوش اومدی!",
                    color = AppColors.text,
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(
                    text = "یه آواتار و اسم انتخاب کن",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The large preview always renders as selected and follows state.avatarId, so it
            // changes as soon as the state reflects an AvatarSelected event.
            AppAvatar(avatarId = state.avatarId, modifier = Modifier.padding(top = 8.dp), selected = true)
            Text(
                text = "تگ تو: ${state.user.tag}",
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            AppCard(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "آواتارت رو انتخاب کن",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The grid lists state.avatars and highlights state.avatarId. A tap only sends an
                // event and does not change the highlight locally.
                AppAvatarGrid(
                    avatarIds = state.avatars,
                    selectedAvatarId = state.avatarId,
                    onSelect = { onEventSent(FirstTimeSetupContract.Event.AvatarSelected(it)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 16.dp),
                )
                Text(
                    text = "اسمت",
                    color = AppColors.text,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The field is controlled: typed text appears only after the new name comes back
                // through state.
                AppTextField(
                    value = state.name,
                    onValueChange = { onEventSent(FirstTimeSetupContract.Event.NameChanged(it)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                )
                // The error block is shown only while formError is non-null. Its retry value is
                // forwarded unchanged to onEventSent.
                state.formError?.let {
                    AppInlineError(error = it, onRetry = { e -> onEventSent(e) })
                }
                // Padding is applied after height, so it falls inside the 54dp. The visible button
                // is therefore 54 − 16 = 38dp tall. Confirm carries no payload.
                AppPrimaryButton(
                    text = "شروع بازی",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .padding(top = 16.dp),
                    loading = state.isSaving,
                    onClick = { onEventSent(FirstTimeSetupContract.Event.Confirm) },
                )
            }
        }
    }
}
