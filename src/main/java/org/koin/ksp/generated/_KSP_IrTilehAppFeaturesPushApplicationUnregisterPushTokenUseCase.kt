/*
 * Records Koin metadata for UnregisterPushTokenUseCase, which has the same single DeviceRepository
 * dependency as RegisterPushTokenUseCase.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The DeviceRepository it asks for is the type that DeviceRepositoryImpl is bound as.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.push.application.UnregisterPushTokenUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.push.domain.DeviceRepository",
  ],
)
class _KSP_IrTilehAppFeaturesPushApplicationUnregisterPushTokenUseCase
