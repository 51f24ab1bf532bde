/*
 * Empty marker class whose annotation records OpenRoomsScreenViewModel under the app module tag
 * and binds it as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The three dependencies are GetOpenRoomsUseCase, JoinRoomUseCase and LeaveRoomUseCase; the last
 * two are recorded above, each with a RealtimeClient dependency.
 */
@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["getOpenRoomsUseCase:ir.braranix.app.features.rooms.application.usecase.GetOpenRoomsUseCase","joinRoomUseCase:ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase","leaveRoomUseCase:ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase"], binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenOpenRoomsOpenRoomsScreenViewModel
