/*
 * Marker recording HomeScreenViewModel in the app module, bound to BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Lists both SessionManager and AuthGate, though AuthGate itself depends on SessionManager;
 * catalog and profile data come through GetCatalogUseCase and GetMeUseCase.
 */
@MetaDefinition(
    value = "ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["getCatalogUseCase:ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase", "getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase", "sessionManager:ir.braranix.app.features.auth.data.SessionManager", "authGate:ir.braranix.app.features.auth.data.AuthGate"],
    binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"]
)
public class _KSP_IrTilehAppFeaturesHomePresentationScreenHomeHomeScreenViewModel
