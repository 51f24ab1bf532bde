/*
 * Opens the profile of the user who sent or received the request.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.shared.friends.FriendDto

internal class OpenRequestAction(
    private val onOpen: (FriendDto) -> Unit,
    private val f: FriendDto,
) : () -> Unit {
    override fun invoke() = onOpen(f)
}
