/*
 * Shows the accept and decline buttons of an incoming request; declining runs a RemoveAction.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.shared.friends.FriendDto

internal class AcceptRequestContent(
    private val onAccept: (FriendDto) -> Unit,
    private val f: FriendDto,
    private val onRemove: (FriendDto) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // remember, keyed on the callback and the friend, keeps the same click lambda across
            // recompositions until either of them changes.
            AppPrimaryButton(text = "قبول", modifier = Modifier.width(80.dp), onClick = remember(onAccept, f) { { onAccept(f) } })
            // Declining builds a RemoveAction under the same keys; it passes the friend to
            // onRemove.
            AppSecondaryButton(text = "رد", onClick = remember(onRemove, f) { RemoveAction(onRemove, f) })
        }
    }
}
