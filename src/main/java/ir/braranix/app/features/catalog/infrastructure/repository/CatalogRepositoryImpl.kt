/*
 * Fetches the catalog from the v1 API through the injected Ktor client and keeps the latest
 * successful result in memory, so cached() can still serve a catalog after a later fetch fails.
 */
package ir.braranix.app.features.catalog.infrastructure.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.features.catalog.domain.repository.CatalogRepository
import ir.braranix.app.shared.catalog.CatalogResponse
import ir.braranix.app.shared.common.ApiResponse
import org.koin.core.annotation.Single

@Single(binds = [CatalogRepository::class])
class CatalogRepositoryImpl(
    private val client: HttpClient
) : CatalogRepository {

    // Last-good in-memory cache, updated on every successful fetch.
    private var cachedResponse: CatalogResponse? = null

    override fun cached(): CatalogResponse? = cachedResponse

    override suspend fun getCatalog(): ApiResult<CatalogResponse> {
        val result = safeCall {
            client.get("$apiV1BaseUrl/catalog")
                .body<ApiResponse<CatalogResponse>>()
        }
        // Only a success overwrites the cache. A failed call keeps the earlier response, and the
        // cache stays null until some fetch succeeds.
        if (result is ApiResult.Success) {
            cachedResponse = result.data
        }
        return result
    }
}
