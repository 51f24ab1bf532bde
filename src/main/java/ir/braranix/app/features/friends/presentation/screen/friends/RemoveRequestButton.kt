/*
 * Shows a fixed-label secondary button whose click runs a RemoveAction for the given friend.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.shared.friends.FriendDto

internal class RemoveRequestButton(
    private val onRemove: (FriendDto) -> Unit,
    private val f: FriendDto,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The click handler is remembered with both inputs as keys, so it is rebuilt only when the
        // callback or the friend changes.
        AppSecondaryButton(
            text = "لغو",
            onClick = remember(onRemove, f) { RemoveAction(onRemove, f) },
        )
    }
}
