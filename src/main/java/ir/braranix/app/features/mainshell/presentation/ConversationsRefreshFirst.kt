/*
 * Calls refresh on the context-supplied GetConversationsUseCase and suspends until that call
 * returns, the same as refreshConversations.
 */
package ir.braranix.app.features.mainshell.presentation

import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase

/**
 * Re-reads the conversation list.
 */
context(getConversations: GetConversationsUseCase)
internal suspend fun refreshConversationsFirst() { getConversations.refresh() }
