/*
 * Empty marker class whose annotation records JoinByCodeScreenViewModel under the app module tag
 * and binds it as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Both dependencies are recorded above: JoinRoomByCodeUseCase needs a RoomRepository, and
 * LeaveRoomUseCase needs a RealtimeClient.
 */
@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["joinRoomByCodeUseCase:ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase","leaveRoomUseCase:ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase"], binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenJoinByCodeJoinByCodeScreenViewModel
