package org.koin.ksp.generated

import io.ktor.client.HttpClient
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.messages.application.usecase.SendMessageUseCase
import ir.braranix.app.features.messages.application.usecase.StartConversationUseCase
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.GetOpenRoomsUseCase
import ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase
import ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase
import ir.braranix.app.features.rooms.application.usecase.PreviewRoomByCodeUseCase
import ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.features.rooms.infrastructure.repository.RoomRepositoryImpl
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenHandler
import ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenHandler
import ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenHandler
import ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenViewModel
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenHandler
import ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenViewModel
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.GetBlockedUsersUseCase
import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.safety.domain.SafetyRepository
import ir.braranix.app.features.safety.infrastructure.SafetyRepositoryImpl
import ir.braranix.app.features.settings.data.GameFeedbackPrefs
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenHandler
import ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenViewModel
import ir.braranix.app.features.subscription.application.SubscriptionManager
import ir.braranix.app.features.subscription.domain.SubscriptionRepository
import ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl
import ir.braranix.app.shared.catalog.GameDto
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin factory and single definitions for room, lobby, safety, settings and
// subscription components.

private fun previewRoomByCodeUseCase(scope: Scope, holder: ParametersHolder): PreviewRoomByCodeUseCase =  
    PreviewRoomByCodeUseCase(scope.get<RoomRepository>())

private fun startRoomUseCase(scope: Scope, holder: ParametersHolder): StartRoomUseCase =  
    StartRoomUseCase(scope.get<RealtimeClient>())

/**
 * This is built as the concrete type, but the use cases here ask for RoomRepository. Its
 * registration must expose that interface, or those lookups fail.
 */
private fun roomRepositoryImpl(scope: Scope, holder: ParametersHolder): RoomRepositoryImpl =  
    RoomRepositoryImpl(scope.get<HttpClient>())

/**
 * The screen handlers take no dependencies and ignore the parameters, so each call gives a fresh,
 * independent instance.
 */
private fun createRoomScreenHandler(scope: Scope, holder: ParametersHolder): CreateRoomScreenHandler =  
    CreateRoomScreenHandler()

/**
 * The GameDto is read from the parameters before any dependency is looked up. Resolving this
 * without a first parameter, or with one of another type, fails at that read and builds nothing.
 */
private fun createRoomScreenViewModel(scope: Scope, holder: ParametersHolder): CreateRoomScreenViewModel {
    // The game is passed as the first definition parameter
    val (game: GameDto) = holder
    return CreateRoomScreenViewModel(
      createRoomUseCase = scope.get<CreateRoomUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
      game = game,
    )
}

private fun joinByCodeScreenHandler(scope: Scope, holder: ParametersHolder): JoinByCodeScreenHandler =  
    JoinByCodeScreenHandler()

private fun joinByCodeScreenViewModel(scope: Scope, holder: ParametersHolder): JoinByCodeScreenViewModel =  
    JoinByCodeScreenViewModel(
      joinRoomByCodeUseCase = scope.get<JoinRoomByCodeUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
    )

private fun lobbyScreenHandler(scope: Scope, holder: ParametersHolder): LobbyScreenHandler =  
    LobbyScreenHandler()

/**
 * The caller must supply the room id as a String. With no parameter, or a non-String first
 * parameter, the read fails before any dependency is resolved.
 */
private fun lobbyScreenViewModel(scope: Scope, holder: ParametersHolder): LobbyScreenViewModel {
    // The room id is passed as the first definition parameter
    val (roomId: String) = holder
    // All eight dependencies are resolved at construction. Any one of them missing from the scope
    // makes the whole view model fail to build, even if that screen never uses it.
    return LobbyScreenViewModel(
      client = scope.get<RealtimeClient>(),
      joinRoomUseCase = scope.get<JoinRoomUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
      startRoomUseCase = scope.get<StartRoomUseCase>(),
      getMeUseCase = scope.get<GetMeUseCase>(),
      getFriendsUseCase = scope.get<GetFriendsUseCase>(),
      startConversationUseCase = scope.get<StartConversationUseCase>(),
      sendMessageUseCase = scope.get<SendMessageUseCase>(),
      roomId = roomId,
    )
}

private fun openRoomsScreenHandler(scope: Scope, holder: ParametersHolder): OpenRoomsScreenHandler =  
    OpenRoomsScreenHandler()

/**
 * The same GameDto rule applies here as for the create-room view model.
 */
private fun openRoomsScreenViewModel(scope: Scope, holder: ParametersHolder): OpenRoomsScreenViewModel {
    // The game is passed as the first definition parameter
    val (game: GameDto) = holder
    return OpenRoomsScreenViewModel(
      getOpenRoomsUseCase = scope.get<GetOpenRoomsUseCase>(),
      joinRoomUseCase = scope.get<JoinRoomUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
      game = game,
    )
}

private fun blockUserUseCase(scp: Scope, holder: ParametersHolder): BlockUserUseCase =  
    BlockUserUseCase(scp.get<SafetyRepository>())

private fun getBlockedUsersUseCase(scp: Scope, holder: ParametersHolder): GetBlockedUsersUseCase =  
    GetBlockedUsersUseCase(scp.get<SafetyRepository>())

private fun reportUserUseCase(scp: Scope, holder: ParametersHolder): ReportUserUseCase =  
    ReportUserUseCase(scp.get<SafetyRepository>())

/**
 * This is built as the concrete type, but the safety use cases ask for SafetyRepository. The
 * binding has to map that interface to this class.
 */
private fun safetyRepositoryImpl(scp: Scope, holder: ParametersHolder): SafetyRepositoryImpl =  
    SafetyRepositoryImpl(scp.get<HttpClient>())

private fun gameFeedbackPrefs(scope: Scope, holder: ParametersHolder): GameFeedbackPrefs = GameFeedbackPrefs()

private fun settingsScreenHandler(scope: Scope, holder: ParametersHolder): SettingsScreenHandler =  
    SettingsScreenHandler()

private fun settingsScreenViewModel(scope: Scope, holder: ParametersHolder): SettingsScreenViewModel =  
    SettingsScreenViewModel(
      getMeUseCase = scope.get<GetMeUseCase>(),
      sessionManager = scope.get<SessionManager>(),
      authGate = scope.get<AuthGate>(),
      subscriptionManager = scope.get<SubscriptionManager>(),
    )

/**
 * This depends on SessionManager as well as the repository. SessionManager must be resolvable
 * wherever this is resolved.
 */
private fun subscriptionManager(scope: Scope, holder: ParametersHolder): SubscriptionManager =  
    SubscriptionManager(scope.get<SubscriptionRepository>(), scope.get<SessionManager>())

/**
 * SubscriptionManager asks for SubscriptionRepository, not this class, so the same interface
 * binding is needed.
 */
private fun subscriptionRepositoryImpl(scope: Scope, holder: ParametersHolder): SubscriptionRepositoryImpl =  
    SubscriptionRepositoryImpl(scope.get<HttpClient>())
