/*
 * Serializable value pairing its own id with an item id and a Visibility.
 */
package ir.braranix.app.shared.engine.state

import ir.braranix.app.shared.engine.event.Visibility
import kotlinx.serialization.Serializable

@Serializable
data class InventoryItem(
    val id: String,
    val itemId: String,
    val visibility: Visibility,
)
