/*
 * Constant strings for the Bazaar store: its store key, product id, app package and listing URL.
 */
package ir.braranix.app.shared.subscription

object SubscriptionStores {
    const val BAZAAR = "BAZAAR"

    const val BAZAAR_PRODUCT_ID = "tileh_premium_monthly_30d"

    /**
     * Same string as the package these sources declare.
     */
    const val BAZAAR_PACKAGE = "ir.braranix.app"

    const val BAZAAR_APP_URL = "https://cafebazaar.ir/app/ir.braranix.app"
}
