/*
 * Serializable subscription state: an active flag, optional expiry and trial-end values, and a
 * paywall switch that defaults to on.
 */
package ir.braranix.app.shared.subscription

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionStatus(
    val active: Boolean,
    val expiresAt: Long? = null,
    val paywallEnabled: Boolean = true,
    val trialEndsAt: Long? = null,
)
