/*
 * Turns a grid index into the content type of that list element.
 */
package ir.braranix.app.features.game.presentation.chat

private class QuickChatContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
