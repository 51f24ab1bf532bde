/*
 * Empty marker class whose annotation records CreateRoomScreenViewModel under the app module tag
 * and binds it as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Each dependency entry reads name:type, here createRoomUseCase and leaveRoomUseCase;
 * LeaveRoomUseCase is recorded above with its own RealtimeClient dependency.
 */
@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["createRoomUseCase:ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase","leaveRoomUseCase:ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase"], binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenCreateRoomCreateRoomScreenViewModel
