/*
 * Desktop entry point: it installs the purchase launcher and push token provider into their
 * bridges, then opens one window titled Tileh that hosts App and ends the application when closed.
 */
package ir.braranix.app

import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import ir.braranix.app.features.push.domain.PushBridge
import ir.braranix.app.features.subscription.domain.PurchaseBridge
import ir.braranix.stubs.billing.UnpaidPurchaseLauncher
import ir.braranix.stubs.push.InstallPushTokenProvider
import org.jetbrains.skia.Image

fun main() {
    // Both bridges are set before application starts, so they are already in place when App first
    // composes.
    PurchaseBridge.launcher = UnpaidPurchaseLauncher
    PushBridge.tokenProvider = InstallPushTokenProvider
    application {
        Window(
            onCloseRequest = ::exitApplication,
            title = "Tileh",
            icon = appIcon,
        ) {
            App()
        }
    }
}

private val appIcon by lazy {
    val stream = Thread.currentThread().contextClassLoader.getResourceAsStream("icon.png")
    // The icon loads on first use; if icon.png is not on the classpath, the !! throws a
    // NullPointerException.
    val bytes = stream!!.readBytes()
    BitmapPainter(Image.makeFromEncoded(bytes).toComposeImageBitmap())
}
