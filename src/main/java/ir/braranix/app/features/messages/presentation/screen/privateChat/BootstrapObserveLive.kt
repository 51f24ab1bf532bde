/*
 * Suspends while passing pk unchanged to the view model's observeLive.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal suspend fun PrivateChatScreenViewModel.bootstrapObserveLive(pk: String) {
    observeLive(pk)
}
