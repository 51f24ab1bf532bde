/*
 * Holds the shared outlined text field look: the default outlined colors and a 12 dp
 * rounded-corner shape, both read only inside composition.
 */
package ir.braranix.app.coreui.component.textfield

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object UITextFieldDefaults {
    @Composable
    fun colors(): TextFieldColors =
        OutlinedTextFieldDefaults.colors(
        )

    val shape: Shape
        /**
         * Each read builds a new shape instance.
         */
        @Composable get() = RoundedCornerShape(12.dp)

}
