/*
 * Declines, withdraws or removes the given friend through the list's remove callback.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

internal class RemoveAction(
    private val onRemove: (FriendDto) -> Unit,
    private val f: FriendDto,
) : () -> Unit {
    override fun invoke() = onRemove(f)
}
