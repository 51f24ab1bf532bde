/*
 * Ignores its argument and always returns null, so no key is given.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
