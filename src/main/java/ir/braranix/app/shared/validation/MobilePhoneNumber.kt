/*
 * Holds raw mobile-number input and derives a message, or null when the input is acceptable.
 */
package ir.braranix.app.shared.validation

data class MobilePhoneNumber(val value: String) {
    val errorText: String?
        get() {
            if (value.isBlank()) {
                return "شماره موبایل نمی\u200cتواند خالی باشد"
            }
            // Accepts "09123456789", "989123456789" and "+989123456789". Spaces or dashes are not
            // stripped, so "0912 345 6789" is rejected.
            val iranMobileRegex = Regex("^09\\d{9}$")
            val iranInternationalRegex = Regex("^\\+?989\\d{9}$")
            return if (iranMobileRegex.matches(value) || iranInternationalRegex.matches(value)) {
                null
            } else {
                "شماره موبایل معتبر نیست"
            }
        }
}
