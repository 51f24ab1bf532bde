/*
 * Suspends while passing pk unchanged to the view model's observeCache.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal suspend fun PrivateChatScreenViewModel.bootstrapObserveCache(pk: String) {
    observeCache(pk)
}
