/*
 * Always returns null for any argument, so no content type is set.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
