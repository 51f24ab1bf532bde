// Stand-in for the store's billing service, which the desktop does not have.
package ir.braranix.stubs.billing

import ir.braranix.app.features.subscription.domain.PurchaseLauncher

/**
 * Stand-in for the store's billing service, which the desktop does not have. It is installed in
 * PurchaseBridge at the program's start and answers unpaid: purchase and restore hand back no
 * token, only their error, so the subscription status stays as the server gives it.
 */
object UnpaidPurchaseLauncher : PurchaseLauncher {
    override val available: Boolean = true

    override fun purchase(onToken: (String) -> Unit, onError: (String) -> Unit) {
        onError("پرداخت انجام نشد")
    }

    override fun restore(onToken: (String) -> Unit, onError: (String) -> Unit) {
        onError("خریدی برای بازیابی پیدا نشد")
    }
}
