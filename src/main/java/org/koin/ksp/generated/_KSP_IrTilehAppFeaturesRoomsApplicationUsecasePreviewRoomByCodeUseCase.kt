/*
 * Empty marker class whose annotation records PreviewRoomByCodeUseCase under the app module tag,
 * with one dependency: a RoomRepository named repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.rooms.application.usecase.PreviewRoomByCodeUseCase", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["repository:ir.braranix.app.features.rooms.domain.repository.RoomRepository"])
public class _KSP_IrTilehAppFeaturesRoomsApplicationUsecasePreviewRoomByCodeUseCase
