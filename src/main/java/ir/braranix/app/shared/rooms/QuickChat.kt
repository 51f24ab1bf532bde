/*
 * Maps quick-chat ids to display text, merging fixed phrases and index-numbered emoji reactions
 * into one lookup table.
 */
package ir.braranix.app.shared.rooms

// Canned phrases ("p1".."p8") and emoji reactions ("e0".."e11"), looked up by id.
object QuickChat {
    val phrases: List<Pair<String, String>> = listOf(
        "p1" to "سلام! 👋",
        "p2" to "موفق باشی",
        "p3" to "آفرین! 👏",
        "p4" to "بازی خوبی بود",
        "p5" to "عجله کن ⏳",
        "p6" to "ببخشید، دیر شد",
        "p7" to "یه دست دیگه؟",
        "p8" to "مرسی 🙏"
    )

    val reactions: List<Pair<String, String>> =
        listOf("😂", "😍", "😎", "😢", "😡", "😱", "👍", "👏", "🔥", "\u2764\ufe0f", "🎉", "🏆")
            .mapIndexed { i, e -> "e$i" to e }

    /**
     * Phrase and reaction ids use distinct prefixes, so no key is overwritten when merged.
     */
    private val byId: Map<String, String> = (phrases + reactions).toMap()
    /**
     * Null or unknown ids return null.
     */
    fun textFor(id: String?): String? = id?.let { byId[it] }
}
