package ir.braranix.app.platform

/**
 * The four targets this project builds for; [wireValue] is the string form of each.
 */
enum class Platform(val wireValue: String) {
    /**
     * wireValue is fixed text, so renaming a constant leaves it unchanged.
     */
    ANDROID("android"),
    IOS("ios"),
    DESKTOP("desktop"),
    WEB("web"),
}
