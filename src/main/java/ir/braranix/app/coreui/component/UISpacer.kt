package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A square gap of [space] dp, so it spaces items the same way in a row and in a column.
 */
@Composable
fun UISpacer(space: Int) {
    Spacer(modifier = Modifier.size(space.dp))
}
