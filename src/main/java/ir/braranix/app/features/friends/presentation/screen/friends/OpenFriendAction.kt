/*
 * Opens the given friend's profile through the list's open callback.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

internal class OpenFriendAction(
    private val onOpen: (FriendDto) -> Unit,
    private val f: FriendDto,
) : () -> Unit {
    override fun invoke() = onOpen(f)
}
