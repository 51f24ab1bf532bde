/*
 * Empty marker class whose annotation records OpenRoomsScreenHandler under the app module tag,
 * with no dependencies and bound as BaseHandler.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenHandler", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", binds = ["ir.braranix.app.coreui.screen.base.BaseHandler"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenOpenRoomsOpenRoomsScreenHandler
