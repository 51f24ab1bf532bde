/*
 * Records Koin metadata for RegisterPushTokenUseCase, with one DeviceRepository dependency named
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
  value = "ir.braranix.app.features.push.application.RegisterPushTokenUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.push.domain.DeviceRepository",
  ],
)
/**
 * This marker type's annotation holds all of the definition data.
 */
class _KSP_IrTilehAppFeaturesPushApplicationRegisterPushTokenUseCase
