/*
 * Serializable request carrying a store key and a purchase token to verify.
 */
package ir.braranix.app.shared.subscription

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPurchaseRequest(
    val store: String,
    val purchaseToken: String,
)
