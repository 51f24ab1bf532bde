/*
 * Maps a grid index to its item, then returns the content type that the supplied function gives
 * for that item.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal class ChatInputBarContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
