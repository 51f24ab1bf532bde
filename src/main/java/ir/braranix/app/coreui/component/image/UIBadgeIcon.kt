/*
 * Draws the given content under a Material 3 badge picked by the BadgeItem variant: an empty dot,
 * a numbered badge, or none.
 */
package ir.braranix.app.coreui.component.image

import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ir.braranix.app.coreui.component.button.iconbutton.BadgeItem

@Composable
fun UIBadgeIcon(item: BadgeItem, content: @Composable () -> Unit) {
    when (item) {
        BadgeItem.Badge -> {
            BadgedBox(badge = { Badge() }) {
                content()
            }
        }

        is BadgeItem.BadgeWithNumber -> {
            // The number's toString text is shown as is, with no cap or formatting.
            BadgedBox(badge = { Badge { Text(text = item.number.toString()) } }) {
                content()
            }
        }

        BadgeItem.None -> {
            content()
        }
    }
}
