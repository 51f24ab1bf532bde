/*
 * Records Koin metadata for DeviceRepositoryImpl, which takes a Ktor HttpClient as client and is
 * bound as DeviceRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "client:io.ktor.client.HttpClient",
  ],
  binds = [
    "ir.braranix.app.features.push.domain.DeviceRepository",
  ],
)
class _KSP_IrTilehAppFeaturesPushInfrastructureDeviceRepositoryImpl
