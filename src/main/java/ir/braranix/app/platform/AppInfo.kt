package ir.braranix.app.platform

/**
 * Build/runtime information for the desktop build.
 */
object AppInfo {
    /**
     * Same values as AppBuild; change both together.
     */
    val versionName: String = "1.2.1"
    val versionCode: Int = 7
    val platform: Platform = Platform.DESKTOP
}
