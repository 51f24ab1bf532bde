/*
 * Empty marker class whose annotation records StartRoomUseCase under the app module tag, with one
 * dependency: a RealtimeClient named realtimeClient.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["realtimeClient:ir.braranix.app.core.realtime.RealtimeClient"])
public class _KSP_IrTilehAppFeaturesRoomsApplicationUsecaseStartRoomUseCase
