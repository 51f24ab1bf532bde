/*
 * Exposes the controller's roll method as a no-argument callback.
 */
package ir.braranix.app.features.game.presentation.screen.marpele

@Suppress("NOTHING_TO_INLINE")
internal inline fun MarPeleGameController.rollAction(): () -> Unit = ::roll
