/*
 * Records Koin metadata for GetAvatarsUseCase, which takes one ProfileRepository as repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The other profile use cases share this dependency, and it is the type ProfileRepositoryImpl is
 * bound as.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.profile.domain.repository.ProfileRepository",
  ],
)
class _KSP_IrTilehAppFeaturesProfileApplicationUsecaseGetAvatarsUseCase
