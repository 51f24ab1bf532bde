/*
 * Opens a SqliteChatLocalStore on a chat.db file in a per-environment folder under the user's home
 * directory.
 */
package ir.braranix.app.features.messages.infrastructure.local

import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import java.io.File

/**
 * Opens the chat database under `~/.tileh/<env>/chat.db`.
 */
fun createChatLocalStore(): ChatLocalStore {
    // An unset tileh.env, or any value other than production, selects local.
    val env = if (System.getProperty("tileh.env") == "production") "production" else "local"
    val dir = File(System.getProperty("user.home"), ".tileh/$env").apply { mkdirs() }
    val path = File(dir, "chat.db").path
    return SqliteChatLocalStore(path)
}
