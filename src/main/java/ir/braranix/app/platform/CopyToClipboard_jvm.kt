/*
 * Puts text on the AWT system clipboard, silently ignoring any failure.
 */
package ir.braranix.app.platform

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

fun copyToClipboard(text: String) {
    runCatching { Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null) }
}
