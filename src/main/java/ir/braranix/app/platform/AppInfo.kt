package ir.braranix.app.platform

/**
 * Build/runtime information for the desktop build.
 */
actual object AppInfo {
    /**
     * Same values as AppBuild; change both together.
     */
    actual val versionName: String = "1.2.1"
    actual val versionCode: Int = 7
    actual val platform: Platform = Platform.DESKTOP
}
