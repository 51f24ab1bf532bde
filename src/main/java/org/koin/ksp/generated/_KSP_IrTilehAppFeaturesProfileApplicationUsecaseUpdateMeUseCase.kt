/*
 * Records Koin metadata for UpdateMeUseCase, which depends on ProfileRepository under the name
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * ProfileScreenViewModel requests it as updateMeUseCase.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.profile.domain.repository.ProfileRepository",
  ],
)
class _KSP_IrTilehAppFeaturesProfileApplicationUsecaseUpdateMeUseCase
