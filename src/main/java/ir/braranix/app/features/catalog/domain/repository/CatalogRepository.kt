package ir.braranix.app.features.catalog.domain.repository

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.catalog.CatalogResponse

/**
 * A failed getCatalog() leaves cached() returning the last successful response.
 */
interface CatalogRepository {
    /**
     * Cached last successful response, or null if no network call has succeeded yet.
     */
    fun cached(): CatalogResponse?

    suspend fun getCatalog(): ApiResult<CatalogResponse>
}
