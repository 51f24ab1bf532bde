/*
 * Gives callers two catalog reads: cached() returns the repository's stored catalog, or null,
 * without suspending, while execute() suspends for a fresh fetch wrapped in ApiResult.
 */
package ir.braranix.app.features.catalog.application.usecase

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.catalog.domain.repository.CatalogRepository
import ir.braranix.app.shared.catalog.CatalogResponse
import org.koin.core.annotation.Factory

@Factory
class GetCatalogUseCase(
    private val repository: CatalogRepository,
) {

    fun cached() : CatalogResponse? = repository.cached()

    suspend fun execute(): ApiResult<CatalogResponse> {
        return repository.getCatalog()
    }
}
