package ir.braranix.app.features.auth.data

/**
 * JVM actual: each call returns a new DesktopTokenStorage instance.
 */
actual fun createTokenStorage(): TokenStorage = DesktopTokenStorage()
