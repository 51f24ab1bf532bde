/*
 * Holds two composable lambdas with empty bodies, so calling either emits nothing.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.Composable

@Suppress("unused", "ktlint")
internal object ComposableSingletonsAppOverlayBackdrop {
  val `lambda$_1087879592`: @Composable () -> Unit = @Composable {}

  val `lambda$_1599017951`: @Composable () -> Unit = @Composable {}
}
