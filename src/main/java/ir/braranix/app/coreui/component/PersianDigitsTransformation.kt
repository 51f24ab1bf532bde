/*
 * Shows a text field's digits in Persian while the stored value keeps its original characters.
 */
package ir.braranix.app.coreui.component

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

object PersianDigitsTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            AnnotatedString(text.text.toPersianDigits()),
            OffsetMapping.Identity
        )
    }
}
