package ir.braranix.app.shared.validation

/**
 * Keeps phone input digits-only (accepts Persian/Arabic digits and converts them to ASCII),
 * supports +98/0098 prefixes by converting them to leading 0, and enforces max length.
 */
class PhoneNumberProcessor {
    @Suppress("Unused")
    private companion object {
        // 11 for Iranian mobile numbers like 0912xxxxxxx
        const val MAX_LENGTH: Int = 11
    }

    fun process(raw: String): String {
        val normalized = normalizeDigitsToAscii(raw)
        // Keeps '+' so the prefix can be detected; the next filter drops any that remain.
        val filtered = normalized.filter { it in '0'..'9' || it == '+' }

        val digits = when {
            // For example, "+98 912 345 6789" becomes "09123456789".
            filtered.startsWith("+98") -> "0" + filtered.removePrefix("+98")
            filtered.startsWith("0098") -> "0" + filtered.removePrefix("0098")
            else -> filtered
        }.filter { it in '0'..'9' }

        // Longer input is truncated, not rejected.
        return digits.take(MAX_LENGTH)
    }
}
