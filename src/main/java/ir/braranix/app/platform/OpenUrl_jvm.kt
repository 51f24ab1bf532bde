/*
 * Opens url in the system's default browser.
 */
package ir.braranix.app.platform

import java.awt.Desktop
import java.net.URI

fun openUrl(url: String) {
    // Unsupported browsing, malformed URIs and errors are ignored.
    runCatching {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(URI(url))
        }
    }
}
