/*
 * Records Koin metadata for GetPlayerProfileUseCase and its one ProfileRepository dependency,
 * injected as repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Unlike GetMeUseCase, GetAvatarsUseCase and UpdateMeUseCase, this use case is not listed as a
 * dependency of ProfileScreenViewModel.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.profile.domain.repository.ProfileRepository",
  ],
)
class _KSP_IrTilehAppFeaturesProfileApplicationUsecaseGetPlayerProfileUseCase
