/*
 * Turns a list index into a key by applying the key function to items[index].
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

class ItemKeyAt(
    private val key: (FriendDto) -> Any,
    private val items: List<FriendDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
