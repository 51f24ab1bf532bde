/*
 * Records Koin metadata for ProfileScreenViewModel, which takes three profile use cases and is
 * bound as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * GetMeUseCase, GetAvatarsUseCase and UpdateMeUseCase each need ProfileRepository, so building
 * this view model reaches ProfileRepositoryImpl and its HttpClient.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenViewModel",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase",
    "getAvatarsUseCase:ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase",
    "updateMeUseCase:ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase",
  ],
  binds = [
    "ir.braranix.app.coreui.screen.base.BaseViewModel",
  ],
)
class _KSP_IrTilehAppFeaturesProfilePresentationScreenProfileProfileScreenViewModel
