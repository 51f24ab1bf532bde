/*
 * Picks the public store or download URL for the running platform by matching AppInfo.platform,
 * with one fixed link for each Platform case.
 */
package ir.braranix.app.platform

/**
 * Per-platform public download / store URLs.
 */
object StoreLinks {
    fun current(): String = when (AppInfo.platform) {
        Platform.ANDROID -> "https://play.google.com/store/apps/details?id=ir.braranix.app"
        Platform.IOS -> "https://apps.apple.com/app/id0000000000"
        Platform.DESKTOP -> "https://tileh.example/download"
        Platform.WEB -> "https://tileh.example"
    }
}
