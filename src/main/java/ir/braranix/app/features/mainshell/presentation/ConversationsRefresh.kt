/*
 * Forwards to the suspending refresh of a GetConversationsUseCase, which callers must provide as a
 * context parameter.
 */
package ir.braranix.app.features.mainshell.presentation

import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase

/**
 * Re-reads the conversation list.
 */
context(getConversations: GetConversationsUseCase)
internal suspend fun refreshConversations() { getConversations.refresh() }
