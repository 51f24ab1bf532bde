package ir.braranix.app.platform

/**
 * Baked version of this binary.
 */
object AppBuild {
    /**
     * Same values as AppInfo; change both together.
     */
    const val VERSION_NAME: String = "1.2.1"
    const val VERSION_CODE: Int = 7
}
