/*
 * Records Koin metadata for ProfileRepositoryImpl, which is built from a Ktor HttpClient named
 * client and bound as ProfileRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * This binding is the type all four profile use cases ask for as repository.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "client:io.ktor.client.HttpClient",
  ],
  binds = [
    "ir.braranix.app.features.profile.domain.repository.ProfileRepository",
  ],
)
class _KSP_IrTilehAppFeaturesProfileInfrastructureRepositoryProfileRepositoryImpl
