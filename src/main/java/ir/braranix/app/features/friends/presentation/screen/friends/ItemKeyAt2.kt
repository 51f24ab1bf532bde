/*
 * Does the same mapping as ItemKeyAt, applying the key function to items[index] for a given index.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

class ItemKeyAt2(
    private val key: (FriendDto) -> Any,
    private val items: List<FriendDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
