package ir.braranix.app.platform

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/**
 * On desktop, sharing text copies it to the system clipboard.
 */
fun shareText(text: String) {
    // Same as copyToClipboard; any clipboard failure is ignored silently.
    runCatching { Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null) }
}
