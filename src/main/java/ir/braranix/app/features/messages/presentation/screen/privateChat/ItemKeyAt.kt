package ir.braranix.app.features.messages.presentation.screen.privateChat

// Resolves the key of the row at the given index.
internal class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<ChatRow>,
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException; the key itself comes from key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
