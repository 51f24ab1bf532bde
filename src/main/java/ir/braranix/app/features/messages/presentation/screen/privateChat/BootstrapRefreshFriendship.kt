/*
 * Suspends while calling the view model's refreshFriendship, which takes no key.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal suspend fun PrivateChatScreenViewModel.bootstrapRefreshFriendship() {
    refreshFriendship()
}
