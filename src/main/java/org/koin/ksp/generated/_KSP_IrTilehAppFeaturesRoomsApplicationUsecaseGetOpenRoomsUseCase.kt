/*
 * Records Koin metadata for GetOpenRoomsUseCase, which needs both a RoomRepository and a
 * RealtimeClient.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * It has two dependencies, named repository and realtimeClient, unlike CreateRoomUseCase, which
 * lists only the repository.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.rooms.application.usecase.GetOpenRoomsUseCase",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "repository:ir.braranix.app.features.rooms.domain.repository.RoomRepository",
    "realtimeClient:ir.braranix.app.core.realtime.RealtimeClient",
  ],
)
class _KSP_IrTilehAppFeaturesRoomsApplicationUsecaseGetOpenRoomsUseCase
