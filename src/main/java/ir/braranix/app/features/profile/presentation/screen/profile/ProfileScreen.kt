/*
 * Draws the profile screen purely from a ProfileContract.State, turning every tap or keystroke
 * into a ProfileContract.Event passed to onEventSent. Content picks one of three views: a spinner
 * while loading, an error view with retry when no profile is loaded, or the profile itself. The
 * profile view switches between showing the display name and an editable name field according to
 * isEditing. The avatar grid and its save button both read pendingAvatarId against the saved
 * avatar, and a single isSaving flag drives the loading look of both save buttons.
 */
package ir.braranix.app.features.profile.presentation.screen.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.koin.koinScreenModel

import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppAvatarGrid
import ir.braranix.app.coreui.component.AppCard
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppIcon
import ir.braranix.app.coreui.component.AppOutlinedButton
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppTextActionButton
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_pencil
import ir.braranix.app.coreui.screen.base.BaseScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileScreen(
    private val onBack: () -> Unit,
) : BaseScreen<ProfileContract.State, ProfileContract.Event, ProfileContract.Effect, ProfileScreenViewModel>(),
    KoinComponent {
    /**
     * Kept false here; Content shows its own CircularProgressIndicator when state.isLoading is
     * true.
     */
    override val showFullScreenLoading: Boolean = false

    /**
     * Resolved lazily from Koin through inject(), which is why the class also implements
     * KoinComponent.
     */
    override val handler: ProfileScreenHandler by inject()

    /**
     * Gets the ViewModel from Koin through Voyager's koinScreenModel, so it is tied to this
     * screen's lifecycle.
     */
    @Composable
    override fun viewModel(): ProfileScreenViewModel = koinScreenModel()

    @Composable
    override fun Content(
        state: ProfileContract.State,
        controllers: ScreenControllers,
    ) {
        // The whole screen scrolls vertically, so the edit field, error text and avatar grid stay
        // reachable on small displays.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 110.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Branch order matters: isLoading wins even when a profile is already present, and the
            // null check on state.me lets the else branch read state.me directly.
            when {
                state.isLoading -> {
                    CircularProgressIndicator()
                }

                // If me is null and loadError is also null, this branch draws nothing at all,
                // leaving an empty column.
                state.me == null -> {
                    state.loadError?.let { error ->
                        AppErrorView(
                            message = error.message,
                            onRetry = { onEventSent(ProfileContract.Event.Retry) },
                        )
                    }
                }

                else -> {
                    // Top Avatar and Identity Info
                    AppAvatar(state.me.avatarId)
                    Text(
                        text = "تگ: ${state.me.tag}",
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textSecondary,
                    )
                    Text(
                        text = "شماره: ${state.me.maskedPhone}",
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textSecondary,
                    )

                    // Holds both the name editing and the avatar picker, so the two features share
                    // one loadError and one isSaving flag.
                    AppCard(modifier = Modifier.fillMaxWidth()) {
                        // Edit profile: display name + avatar change
                        if (state.isEditing) {
                            AppTextField(
                                value = state.editedName,
                                onValueChange = { onEventSent(ProfileContract.Event.NameChanged(it)) },
                                modifier = Modifier.fillMaxWidth(),
                            )

                            state.loadError?.let {
                                Text(
                                    text = it.message,
                                    color = AppColors.error,
                                    style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier.padding(top = 8.dp),
                                )
                            }

                            Row(
                                modifier = Modifier.padding(top = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Uses the same isSaving flag as the avatar save button, so saving
                                // either one shows both buttons as loading.
                                AppPrimaryButton(
                                    text = "ذخیره",
                                    loading = state.isSaving,
                                    onClick = { onEventSent(ProfileContract.Event.SaveName) },
                                )
                                AppTextActionButton(
                                    text = "انصراف",
                                    onClick = { onEventSent(ProfileContract.Event.CancelEditing) },
                                )
                            }
                        } else {
                            // The pencil icon has no click handler; editing starts only through
                            // the outlined button below.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = state.me.displayName,
                                    style = MaterialTheme.typography.titleMedium,
                                    color = AppColors.text,
                                )
                                AppIcon(
                                    drawable = Res.drawable.fi_rr_pencil,
                                    tint = AppColors.textSecondary,
                                )
                            }
                            AppOutlinedButton(
                                text = "تغییر اسم",
                                onClick = { onEventSent(ProfileContract.Event.StartEditing) },
                            )
                        }

                        Text(
                            text = "آواتار رو عوض کن",
                            style = MaterialTheme.typography.titleSmall,
                            color = AppColors.text,
                            modifier = Modifier.padding(top = 16.dp),
                        )

                        // Shows the avatar the user just tapped before it is saved; for example,
                        // with pendingAvatarId null and me.avatarId 3 the grid highlights 3, and
                        // after a tap on 5 it highlights 5.
                        val selectedAvatar = state.pendingAvatarId ?: state.me.avatarId
                        AppAvatarGrid(
                            avatarIds = state.avatars,
                            selectedAvatarId = selectedAvatar,
                            onSelect = { onEventSent(ProfileContract.Event.AvatarSelected(it)) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                        )

                        // Outside edit mode the error is shown under the avatar grid instead of
                        // under the name field.
                        if (!state.isEditing) {
                            state.loadError?.let {
                                Text(
                                    text = it.message,
                                    color = AppColors.error,
                                    style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier.padding(top = 8.dp),
                                )
                            }
                        }

                        // The save button appears only for a real change: with pendingAvatarId 5
                        // and me.avatarId 3 it is shown, but if the user taps back to 3 or nothing
                        // is pending it is hidden.
                        if (state.pendingAvatarId != null && state.pendingAvatarId != state.me.avatarId) {
                            AppPrimaryButton(
                                text = "ذخیره\u200cی آواتار",
                                loading = state.isSaving,
                                onClick = { onEventSent(ProfileContract.Event.SaveAvatar) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
