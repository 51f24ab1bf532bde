/*
 * Empty marker class whose annotation records LobbyScreenViewModel under the app module tag and
 * binds it as BaseViewModel; it has the longest dependency list in this document.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The eight dependencies span several features. They are a RealtimeClient taken directly, plus the
 * join, leave and start room use cases, which each also take a RealtimeClient. The rest are
 * GetMeUseCase from profile, GetFriendsUseCase from friends, and StartConversationUseCase and
 * SendMessageUseCase from messages.
 */
@MetaDefinition("ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["realtimeClient:ir.braranix.app.core.realtime.RealtimeClient","joinRoomUseCase:ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase","leaveRoomUseCase:ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase","startRoomUseCase:ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase","getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase","getFriendsUseCase:ir.braranix.app.features.friends.application.GetFriendsUseCase","startConversationUseCase:ir.braranix.app.features.messages.application.usecase.StartConversationUseCase","sendMessageUseCase:ir.braranix.app.features.messages.application.usecase.SendMessageUseCase"], binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"])
public class _KSP_IrTilehAppFeaturesRoomsPresentationScreenLobbyLobbyScreenViewModel
