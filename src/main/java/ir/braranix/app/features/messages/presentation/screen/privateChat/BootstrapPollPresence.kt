/*
 * Suspends while passing pk unchanged to the view model's pollPresence.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal suspend fun PrivateChatScreenViewModel.bootstrapPollPresence(pk: String) {
    pollPresence(pk)
}
