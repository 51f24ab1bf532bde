/*
 * Records Koin metadata for CreateRoomUseCase, with one RoomRepository dependency named
 * repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * There is no binds list, so no extra type is recorded for this definition.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.rooms.domain.repository.RoomRepository",
  ],
)
class _KSP_IrTilehAppFeaturesRoomsApplicationUsecaseCreateRoomUseCase
