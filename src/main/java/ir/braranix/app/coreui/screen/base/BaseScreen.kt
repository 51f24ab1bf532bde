/*
 * Renders a view-model-backed screen. Content gets the view model, runs the lifecycle hooks and
 * collects its state. It then routes the view model's effect flows to the handler and wraps the
 * subclass content in swipe-back, loading and error handling. Controllers are read from
 * composition locals and shared by effect handling, swipe-back and the content. onEventSent is
 * mutable shared state that each composition points at the current view model.
 */
package ir.braranix.app.coreui.screen.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

import cafe.adriel.voyager.core.screen.Screen

import ir.braranix.app.coreui.navigation.local.LocalNavigationController
import ir.braranix.app.coreui.navigation.local.LocalNavigationStateReader
import ir.braranix.app.coreui.overlay.bottomsheet.LocalBottomSheetController
import ir.braranix.app.coreui.overlay.dialog.LocalDialogController
import ir.braranix.app.coreui.overlay.notification.LocalNotificationController
import ir.braranix.app.coreui.screen.contract.UiEffect
import ir.braranix.app.coreui.screen.contract.UiEvent
import ir.braranix.app.coreui.screen.contract.UiState
import ir.braranix.app.coreui.screen.swipeBack.LocalIsSwipeBackPreview
import ir.braranix.app.coreui.screen.swipeBack.SwipeBackWrapper

abstract class BaseScreen<
        STATE : UiState<EVENT>,
        EVENT : UiEvent,
        EFFECT : UiEffect,
        VM : BaseViewModel<STATE, EVENT, EFFECT>
        > : Screen {

    /**
     * Transient keeps the lambda out of the screen's serialized form. Until Content assigns it, it
     * is a no-op, so events sent before the first composition are dropped.
     */
    @Transient
    var onEventSent: (EVENT) -> Unit = {}

    // --- Abstract Configuration ---

    @Composable
    protected abstract fun viewModel(): VM
    /**
     * Receives every effect and common effect, together with the view model and the resolved
     * controllers.
     */
    abstract val handler: BaseHandler<EVENT, EFFECT, VM>

    @Composable
    protected abstract fun Content(state: STATE, controllers: ScreenControllers)

    // --- Open Configuration (Overridable) ---

    protected open val showFullScreenLoading: Boolean = true
    /**
     * Swipe-back also stays off while the screen is drawn as a swipe-back preview, whatever this
     * value is.
     */
    protected open val swipeBackEnabled: Boolean = true

    // --- Lifecycle Hooks ---
    protected open fun onFirstShow() {}
    /**
     * ManageLifecycle calls onFirstShow or onReturnedTop, then onResumeShow, and onDisposed when
     * it leaves. Previews get none of these.
     */
    protected open fun onReturnedTop() {}
    protected open fun onResumeShow() {}
    protected open fun onDisposed() {}

    // --- Main Render Logic ---

    @Composable
    override fun Content() {
        // Keyed by the screen key so each screen keeps its own composition state
        key(this.key) {
            val viewModel = viewModel()
            ManageLifecycle(viewModel)
            val state by viewModel.state.collectAsState()

            // Reassigned on every recomposition so events always reach the view model of the
            // current composition.
            onEventSent = viewModel::handleEvents

            val controllers = resolveScreenControllers()

            BindEffects(viewModel, controllers)

            val shouldEnableSwipeBack = swipeBackEnabled && !LocalIsSwipeBackPreview.current

            // canPop is a lambda so the navigation state is read when a swipe starts, not when the
            // screen is composed.
            SwipeBackWrapper(
                controllers = controllers,
                enabled = shouldEnableSwipeBack,
                canPop = { controllers.navigationStateReader.canPop() },
                content = {
                    ScreenRootContainer(state) {
                        Content(state, controllers)
                    }
                }
            )
        }
    }

    // --- Lifecycle Management ---

    @Composable
    private fun ManageLifecycle(viewModel: VM) {
        val isPreview = LocalIsSwipeBackPreview.current
        // Keyed on isPreview: if the preview flag flips, the old effect is disposed and the hooks
        // run again for the new mode.
        DisposableEffect(isPreview) {
            if (!isPreview) {
                if (viewModel.isStartScreen) {
                    // The flag lives on the view model and is cleared before onFirstShow. A later
                    // recomposition or return to the top therefore takes the onReturnedTop branch
                    // for the same view model.
                    viewModel.isStartScreen = false
                    onFirstShow()
                } else {
                    onReturnedTop()
                }
                onResumeShow()
            }
            onDispose {
                if (!isPreview) {
                    onDisposed()
                }
            }
        }
    }

    // --- Dependency Resolution ---

    @Composable
    private fun resolveScreenControllers(): ScreenControllers {
        val navController = LocalNavigationController.current
        val dialogController = LocalDialogController.current
        val bottomSheetController = LocalBottomSheetController.current
        val notificationController = LocalNotificationController.current
        val navReader = LocalNavigationStateReader.current

        return rememberScreenControllers(
            navigationController = navController,
            dialogController = dialogController,
            bottomSheetController = bottomSheetController,
            notificationController = notificationController,
            navigationStateReader = navReader,
        )
    }

    // --- UI Subcomponents ---

    @Composable
    private fun BindEffects(viewModel: VM, controllers: ScreenControllers) {
        val effectFlow = viewModel.effect
        // The screen-specific and common effect flows are bound separately, so each is collected
        // and dispatched on its own.
        ScreenEffectBinder(effectFlow) { effect ->
            handler.handleEffects(effect, viewModel, controllers)
        }

        val commonEffectFlow = viewModel.commonEffect
        ScreenEffectBinder(commonEffectFlow) { commonEffect ->
            handler.handleCommonEffect(commonEffect, controllers)
        }
    }

    @Composable
    private fun ScreenRootContainer(
        state: STATE,
        content: @Composable () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // The full-screen loader shows only when both the state and the screen allow it. For
            // example, isLoading true with showFullScreenLoading false renders the content
            // instead. Retry events go through onEventSent to the view model.
            ScreenStateRenderer(
                isLoading = state.isLoading && showFullScreenLoading,
                error = state.error,
                onRetry = onEventSent,
                content = { content() }
            )
        }
    }
}
