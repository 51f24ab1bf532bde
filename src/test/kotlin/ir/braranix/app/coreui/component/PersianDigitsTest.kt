/*
 * Checks that toPersianDigits swaps only ASCII digits and leaves letters and hyphens unchanged.
 */
package ir.braranix.app.coreui.component

import kotlin.test.Test
import kotlin.test.assertEquals

class PersianDigitsTest {
    @Test
    fun asciiDigitsBecomePersianAndTheRestStays() {
        assertEquals("اتاق ۰۹-۱۲۳۴۵۶۷۸۹", "اتاق 09-123456789".toPersianDigits())
    }
}
