/*
 * Checks the shared input validators: phone normalization to E.164, the phone and OTP input
 * processors, the mobile number error text, display name validation and the profanity filter. The
 * inputs mix ASCII digits with Persian and Arabic-Indic digits and include spaces and separators.
 */
package ir.braranix.app.shared.validation

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ValidationRulesTest {

    @Test
    fun phoneNumbersNormalizeFromEveryPrefixAndDigitSet() {
        // Persian digits become ASCII, spaces and dashes are dropped, and the leading 0 is
        // replaced by +98.
        assertEquals("+989123456789", PhoneNormalizer.toE164("۰۹۱۲ ۳۴۵-۶۷۸۹"))
        // A 0098 prefix gives the same number as the local 09 form.
        assertEquals("+989123456789", PhoneNormalizer.toE164("00989123456789"))
        assertEquals("+989123456789", PhoneNormalizer.toE164("989123456789"))
        // A landline number such as 021 is rejected; only 09 mobile numbers pass.
        assertNull(PhoneNormalizer.toE164("02112345678"))
        // Ten digits are one too few, so the result is null.
        assertNull(PhoneNormalizer.toE164("0912345678"))
    }

    @Test
    fun phoneInputKeepsElevenAsciiDigitsWithLeadingZero() {
        val processor = PhoneNumberProcessor()
        // The +98 prefix is turned back into a leading 0.
        assertEquals("09123456789", processor.process("+98 ۹۱۲ ۳۴۵ ۶۷۸۹"))
        // The 0098 prefix becomes 0, and the result 0912345678999 is cut to eleven digits:
        // 09123456789.
        assertEquals("09123456789", processor.process("0098912345678999"))
        // Characters that are not digits are dropped, so "0a9-1+2" keeps only 0912.
        assertEquals("0912", processor.process("0a9-1+2"))
    }

    @Test
    fun mobileNumberErrorsForBlankAndMalformed() {
        assertNull(MobilePhoneNumber("09123456789").errorText)
        assertNull(MobilePhoneNumber("+989123456789").errorText)
        assertNotNull(MobilePhoneNumber(" ").errorText)
        assertNotNull(MobilePhoneNumber("9123456789").errorText)
        // An empty input and a malformed input get different messages.
        assertTrue(MobilePhoneNumber("").errorText != MobilePhoneNumber("1").errorText)
    }

    @Test
    fun otpCodeIsFiveDigitsInAnyDigitSet() {
        // Persian, Arabic-Indic and ASCII digits may be mixed in one code.
        assertTrue(OtpCodeFormat.isComplete("۱۲٣45"))
        assertFalse(OtpCodeFormat.isComplete("1234"))
        assertFalse(OtpCodeFormat.isComplete("12a45"))
        // Digits beyond the fifth are cut off.
        assertEquals("12345", OtpCodeProcessor().process("۱۲۳۴۵۶"))
    }

    @Test
    fun displayNameRulesRunInOrderAndTrim() {
        // The name is trimmed at both ends, and Persian digits are allowed in it.
        assertEquals(DisplayNameValidationResult.Valid("علی ۱۲"), DisplayNameValidator.validate("  علی ۱۲ "))
        fun reason(raw: String) = (DisplayNameValidator.validate(raw) as DisplayNameValidationResult.Invalid).reason
        // After trimming, two letters are too few.
        assertEquals(DisplayNameError.TOO_SHORT, reason("  اب "))
        // Twenty-one letters are over the limit.
        assertEquals(DisplayNameError.TOO_LONG, reason("ب".repeat(21)))
        assertEquals(DisplayNameError.DOUBLE_SPACES, reason("علی  رضا"))
        assertEquals(DisplayNameError.LATIN_LETTERS, reason("علی ali"))
        assertEquals(DisplayNameError.INVALID_CHARACTERS, reason("علی!"))
    }

    @Test
    fun profanityFilterMasksCaseInsensitiveSubstrings() {
        // The blank " " entry does not mask spaces, as the next line shows.
        val filter = ProfanityFilterProcessor(setOf("bad", " "))
        // Matching ignores case, and a match inside a longer word masks only the matched part:
        // "badly" becomes "***ly".
        assertEquals("so *** and ***ly", filter.process("so BAD and badly"))
        assertTrue(filter.containsProfanity("xBaDx"))
        assertFalse(filter.containsProfanity("good"))
        // The default word list does not mask "bad".
        assertEquals("bad", ProfanityFilterProcessor().process("bad"))
    }
}
