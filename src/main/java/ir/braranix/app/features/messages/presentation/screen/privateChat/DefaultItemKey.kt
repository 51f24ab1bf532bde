package ir.braranix.app.features.messages.presentation.screen.privateChat

// Yields null for every row.
internal object DefaultItemKey : (Any) -> Any? {
    /**
     * The row is not read, so every input maps to null.
     */
    override fun invoke(row: Any): Any? = null
}
