package ir.braranix.app.features.subscription.domain

/**
 * Process-wide slot for the platform purchase launcher; null when none is installed.
 */
object PurchaseBridge {
    /**
     * Callers must handle null, meaning no platform launcher is installed.
     */
    var launcher: PurchaseLauncher? = null
}
