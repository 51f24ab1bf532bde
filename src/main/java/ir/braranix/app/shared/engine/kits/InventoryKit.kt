package ir.braranix.app.shared.engine.kits

import ir.braranix.app.shared.engine.event.Visibility
import ir.braranix.app.shared.engine.state.InventoryItem

/** Shared mechanic: inventory / item effects with visibility ("what people have"). */
object InventoryKit {

    /**
     * The instance id uses the list size before adding, so giving "gem" to a two-item list makes
     * "gem-2"; if that id is already held, the next free number above it is used.
     */
    fun give(
        items: List<InventoryItem>,
        itemId: String,
        visibility: Visibility,
    ): List<InventoryItem> {
        var n = items.size
        while (items.any { it.id == "$itemId-$n" }) n++
        return items + InventoryItem(id = "$itemId-$n", itemId = itemId, visibility = visibility)
    }

    /**
     * This removes every instance of itemId, not just one.
     */
    fun take(items: List<InventoryItem>, itemId: String): List<InventoryItem> =
        items.filterNot { it.itemId == itemId }

    fun has(items: List<InventoryItem>, itemId: String): Boolean = items.any { it.itemId == itemId }

    /** Count of [itemId] held in [items]. */
    fun count(items: List<InventoryItem>, itemId: String): Int =
        items.count { it.itemId == itemId }
}
