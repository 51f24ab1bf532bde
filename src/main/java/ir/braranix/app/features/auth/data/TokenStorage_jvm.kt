package ir.braranix.app.features.auth.data

/**
 * Each call returns a new DesktopTokenStorage instance.
 */
fun createTokenStorage(): TokenStorage = DesktopTokenStorage()
