/*
 * Converts user-entered mobile numbers to "+98" form, or null when unrecognisable.
 */
package ir.braranix.app.shared.validation

object PhoneNormalizer {
    /**
     * Example: "۰۹۱۲ 345-6789" becomes "09123456789", then "9123456789", then "+989123456789".
     */
    fun toE164(raw: String): String? {
        val cleaned = normalizeDigitsToAscii(raw).filterNot { it == ' ' || it == '-' }

        val national = when {
            cleaned.startsWith("+98") -> cleaned.removePrefix("+98")
            cleaned.startsWith("0098") -> cleaned.removePrefix("0098")
            // The length check makes a bare "98" count as the country code only when ten national
            // digits follow.
            cleaned.startsWith("98") && cleaned.length == 12 -> cleaned.removePrefix("98")
            cleaned.startsWith("0") -> cleaned.removePrefix("0")
            else -> cleaned
        }

        return if (nationalNumber.matches(national)) "+98$national" else null
    }

    private val nationalNumber = Regex("^9\\d{9}$")
}
