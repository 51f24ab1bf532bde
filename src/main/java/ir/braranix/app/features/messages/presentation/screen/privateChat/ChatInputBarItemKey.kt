/*
 * Turns a grid index into the key that the supplied function returns for that item.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal class ChatInputBarItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
