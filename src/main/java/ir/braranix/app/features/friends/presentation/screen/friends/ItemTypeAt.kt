/*
 * Turns a list index into a content type by applying contentType to items[index]; an index outside
 * the list throws.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

class ItemTypeAt(
    private val contentType: (FriendDto) -> Any?,
    private val items: List<FriendDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
