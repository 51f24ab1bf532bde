/*
 * Empty marker class whose annotation records LobbyScreenHandler under the app module tag, with no
 * dependencies and bound as BaseHandler.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenHandler", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", binds = ["ir.braranix.app.coreui.screen.base.BaseHandler"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenLobbyLobbyScreenHandler
