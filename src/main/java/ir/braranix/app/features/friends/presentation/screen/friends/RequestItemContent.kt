/*
 * Draws the request row for the item at the given index, giving FriendRow a fixed subtitle, a
 * remembered open action and an accept control built from the accept and remove callbacks.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.braranix.app.shared.friends.FriendDto

class RequestItemContent(
    private val items: List<FriendDto>,
    private val onOpen: (FriendDto) -> Unit,
    private val onAccept: (FriendDto) -> Unit,
    private val onRemove: (FriendDto) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val f = items[index]
        with(scope) {
            // The open action is remembered with the callback and the friend as keys, while the
            // accept control is built anew on every composition.
            FriendRow(
                friend = f,
                subtitle = "درخواست دوستی برایت فرستاده",
                onClick = remember(onOpen, f) { OpenRequestAction(onOpen, f) },
                // Called directly: Compose gives a class that implements a composable function
                // type no bridge for calls made through that type.
                action = { AcceptRequestContent(onAccept, f, onRemove)() },
            )
        }
    }
}
