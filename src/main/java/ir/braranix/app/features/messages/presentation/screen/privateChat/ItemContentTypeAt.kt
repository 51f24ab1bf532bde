/*
 * Maps a list index to its row's content type by calling contentType on that row.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<ChatRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
