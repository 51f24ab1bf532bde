/*
 * Turns a grid index into a key by applying key to that element.
 */
package ir.braranix.app.features.game.presentation.chat

private class QuickChatItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
