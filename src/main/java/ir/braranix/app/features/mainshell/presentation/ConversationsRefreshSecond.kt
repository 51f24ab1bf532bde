/*
 * Forwards to the context use case's suspending refresh, exactly as refreshConversations and
 * refreshConversationsFirst do.
 */
package ir.braranix.app.features.mainshell.presentation

import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase

/**
 * Re-reads the conversation list.
 */
context(getConversations: GetConversationsUseCase)
internal suspend fun refreshConversationsSecond() { getConversations.refresh() }
