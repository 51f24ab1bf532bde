/*
 * Displays only the digits of the input, grouped in threes from the right with commas, and maps
 * cursor positions by counting digits rather than by arithmetic on group sizes. filter strips
 * non-digits, formatWithCommas builds the display string, and both mapping directions walk that
 * string, clamping offsets to the digit count and the display length.
 */
package ir.braranix.app.coreui.component.textfield.transformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class DecimalCommaVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val rawDigits = text.text.filter { it.isDigit() }
        // With no digits the display is empty, so every offset on either side maps to 0.
        if (rawDigits.isEmpty()) {
            return TransformedText(AnnotatedString(""), object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int = 0
                override fun transformedToOriginal(offset: Int): Int = 0
            })
        }

        val formatted = formatWithCommas(rawDigits)

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                val safeOriginalOffset = offset.coerceIn(0, rawDigits.length)
                var digitsSeen = 0
                var transformedOffset = 0

                // Steps through the display until it has passed as many digits as the offset; in
                // "1,234" offset 2 passes '1', ',', '2' and gives 3.
                while (transformedOffset < formatted.length && digitsSeen < safeOriginalOffset) {
                    if (formatted[transformedOffset].isDigit()) {
                        digitsSeen++
                    }
                    transformedOffset++
                }

                return transformedOffset.coerceIn(0, formatted.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                val safeTransformedOffset = offset.coerceIn(0, formatted.length)
                // Counts digits left of the display position, so position 2 in "1,234" maps back
                // to 1.
                val digitsBeforeCursor = formatted
                    .substring(0, safeTransformedOffset)
                    .count(Char::isDigit)

                return digitsBeforeCursor.coerceIn(0, rawDigits.length)
            }
        }

        return TransformedText(
            AnnotatedString(formatted),
            offsetMapping
        )

    }

    /**
     * Reversing first makes chunks count from the right: "1234" becomes "4321", then "432,1", then
     * "1,234".
     */
    private fun formatWithCommas(value: String): String {
        return value
            .reversed()
            .chunked(3)
            .joinToString(",")
            .reversed()
    }
}
