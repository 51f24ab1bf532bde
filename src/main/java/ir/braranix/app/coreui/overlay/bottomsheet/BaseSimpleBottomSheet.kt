/*
 * Marks SheetContent() final and routes it to Render(), so simple sheets implement only Render().
 */
package ir.braranix.app.coreui.overlay.bottomsheet

import androidx.compose.runtime.Composable

abstract class BaseSimpleBottomSheet : BaseBottomSheet() {
    @Composable
    final override fun SheetContent() {
        Render()
    }

    @Composable
    protected abstract fun Render()
}
