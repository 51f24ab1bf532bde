/*
 * Shows at most the first sixteen typed characters in groups of four joined by dashes, and maps
 * cursor positions between the raw text and the dashed display so editing lands on the right
 * character.
 */
package ir.braranix.app.coreui.component.textfield.transformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class CardNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val rawText = text.text.take(16) // مهم: همیشه روی ۱۶ رقم

        // 1234567812345678 → 1234-5678-1234-5678
        val formatted = rawText.chunked(4).joinToString("-")

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                val off = offset.coerceAtMost(16)
                // Each full group of four before the cursor adds one dash, so offset 8 gives 2
                // groups and position 10, while offset 16 gives 20, clamped to the 19-character
                // display.
                val groups = off / 4
                return (off + groups).coerceAtMost(formatted.length)
            }

            override fun transformedToOriginal(offset: Int): Int {
                // Every five displayed characters hold one dash, so position 10 maps back to 10 -
                // 2 = 8; the result is clamped to the raw length.
                val original = offset - (offset / 5)
                return original.coerceAtLeast(0).coerceAtMost(rawText.length)
            }
        }

        return TransformedText(
            AnnotatedString(formatted),
            offsetMapping
        )
    }
}
