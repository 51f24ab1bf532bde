/*
 * Key function that ignores its item and always returns null.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

internal object ChatInputBarNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
