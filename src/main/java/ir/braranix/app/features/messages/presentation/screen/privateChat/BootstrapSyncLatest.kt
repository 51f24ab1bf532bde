/*
 * Suspends while passing pk unchanged to the view model's syncLatest.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal suspend fun PrivateChatScreenViewModel.bootstrapSyncLatest(pk: String) {
    syncLatest(pk)
}
