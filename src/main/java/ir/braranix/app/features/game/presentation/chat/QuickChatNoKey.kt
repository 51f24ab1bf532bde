/*
 * Ignores its argument and returns null for every input.
 */
package ir.braranix.app.features.game.presentation.chat

private object QuickChatNoKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
