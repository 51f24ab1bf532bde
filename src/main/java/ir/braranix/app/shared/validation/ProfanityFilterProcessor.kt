/*
 * Masks or detects blocked words, matched case-insensitively as substrings; with the default empty
 * set, nothing changes.
 */
package ir.braranix.app.shared.validation

class ProfanityFilterProcessor(
    private val blockedWords: Set<String> = defaultBlockedWords
) {
    fun process(input: String): String {
        var result = input
        // Words are applied in set iteration order, so later words match against text already
        // partly starred.
        blockedWords.forEach { word ->
            if (word.isNotBlank()) {
                result = result.replace(word, "*".repeat(word.length), ignoreCase = true)
            }
        }
        return result
    }

    fun containsProfanity(input: String): Boolean {
        return blockedWords.any { word ->
            word.isNotBlank() && input.contains(word, ignoreCase = true)
        }
    }

    companion object {
        val defaultBlockedWords: Set<String> = emptySet()
    }
}
