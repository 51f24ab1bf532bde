package ir.braranix.app.features.subscription.domain

/**
 * Platform purchase launcher. Callbacks deliver the purchase token (or an error message) back to
 * the caller.
 */
interface PurchaseLauncher {
    val available: Boolean
    fun purchase(onToken: (String) -> Unit, onError: (String) -> Unit)
    /**
     * Restore uses the same callback shapes as purchase, so one token handler can serve both.
     */
    fun restore(onToken: (String) -> Unit, onError: (String) -> Unit)
}
