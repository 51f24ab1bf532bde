/*
 * Base class for sheets, where the public Content() delegates to the subclass's protected
 * SheetContent() composable.
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.Composable

abstract class BaseBottomSheet {
    @Composable
    fun Content() {
        SheetContent()
    }

    @Composable
    protected abstract fun SheetContent()
}
