/*
 * Marker recording CatalogRepositoryImpl in the app module, needing an HttpClient and bound to
 * CatalogRepository, which GetCatalogUseCase requests for HomeScreenViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.catalog.infrastructure.repository.CatalogRepositoryImpl",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["client:io.ktor.client.HttpClient"],
    binds = ["ir.braranix.app.features.catalog.domain.repository.CatalogRepository"]
)
public class _KSP_IrTilehAppFeaturesCatalogInfrastructureRepositoryCatalogRepositoryImpl
