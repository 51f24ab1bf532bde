/*
 * Contract for reading the current subscription status and submitting a store purchase token for
 * server verification.
 */
package ir.braranix.app.features.subscription.domain

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.subscription.SubscriptionStatus

interface SubscriptionRepository {
    suspend fun status(): ApiResult<SubscriptionStatus>
    suspend fun verify(store: String, purchaseToken: String): ApiResult<SubscriptionStatus>
}
