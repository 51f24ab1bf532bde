/*
 * Records Koin metadata for GetMeUseCase, with a single ProfileRepository dependency named
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.profile.application.usecase.GetMeUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.profile.domain.repository.ProfileRepository",
  ],
)
/**
 * The annotation on this marker type carries all of the definition data.
 */
class _KSP_IrTilehAppFeaturesProfileApplicationUsecaseGetMeUseCase
