/*
 * Applies contentType to items[index], mapping an index to that item's content type; an index
 * outside the list throws.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

class ItemTypeAt2(
    private val contentType: (FriendDto) -> Any?,
    private val items: List<FriendDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
