/*
 * Turns ASCII digits 0–9 into Persian digits and leaves every other character unchanged.
 */
package ir.braranix.app.coreui.component

fun String.toPersianDigits(): String {
    return buildString(length) {
        for (character in this@toPersianDigits) {
            append(
                if (character in '0'..'9') {
                    '۰' + (character - '0')
                } else {
                    character
                }
            )
        }
    }
}
