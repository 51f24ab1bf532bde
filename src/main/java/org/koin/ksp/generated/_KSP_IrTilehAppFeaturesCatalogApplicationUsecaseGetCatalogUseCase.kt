/*
 * Marker recording GetCatalogUseCase in the app module; its repository dependency is satisfied by
 * the CatalogRepository binding of CatalogRepositoryImpl.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.catalog.domain.repository.CatalogRepository"]
)
public class _KSP_IrTilehAppFeaturesCatalogApplicationUsecaseGetCatalogUseCase
