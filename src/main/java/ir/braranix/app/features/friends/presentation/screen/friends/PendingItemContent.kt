/*
 * Draws the friend row for the item at the given index, with a fixed subtitle, a remembered open
 * action and a RemoveRequestButton for the same friend as its action.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.braranix.app.shared.friends.FriendDto

class PendingItemContent(
    private val items: List<FriendDto>,
    private val onOpen: (FriendDto) -> Unit,
    private val onRemove: (FriendDto) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The list is indexed directly, so the index must be within the bounds of items.
        val f = items[index]
        with(scope) {
            FriendRow(
                friend = f,
                subtitle = "در انتظار پاسخ",
                onClick = remember(onOpen, f) { OpenFriendAction(onOpen, f) },
                // Called directly: Compose gives a class that implements a composable function
                // type no bridge for calls made through that type.
                action = { RemoveRequestButton(onRemove, f)() },
            )
        }
    }
}
