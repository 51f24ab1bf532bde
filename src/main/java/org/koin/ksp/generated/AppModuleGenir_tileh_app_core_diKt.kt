/*
 * Wires the app's object graph as one Koin module: it pulls in the platform module, then declares
 * how each repository, use case, screen handler and screen view model is built. Repositories and
 * the session, realtime, subscription and preference components are singles, and the repositories
 * and realtime components are also bound to their interfaces, so every use case that asks for an
 * interface gets one shared implementation. Use cases, handlers and view models are factories,
 * built anew on each request. Some view models also need screen data, which the caller passes as
 * runtime parameters in a fixed order. From the room definitions on, each definition delegates to
 * a private builder function that takes the resolving Scope and the ParametersHolder.
 */
package org.koin.ksp.generated

import io.ktor.client.HttpClient
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.core.di.PlatformModule
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.core.realtime.RealtimeClientImpl
import ir.braranix.app.coreui.screen.base.BaseHandler
import ir.braranix.app.coreui.screen.base.BaseViewModel
import ir.braranix.app.features.appupdate.AppUpdateManager
import ir.braranix.app.features.auth.application.usecase.LogoutUseCase
import ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase
import ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase
import ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase
import ir.braranix.app.features.auth.data.AuthGate
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.TokenStorage
import ir.braranix.app.features.auth.domain.repository.AuthRepository
import ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenHandler
import ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenViewModel
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenHandler
import ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenViewModel
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenHandler
import ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenViewModel
import ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase
import ir.braranix.app.features.catalog.domain.repository.CatalogRepository
import ir.braranix.app.features.catalog.infrastructure.repository.CatalogRepositoryImpl
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.friends.domain.FriendsRepository
import ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl
import ir.braranix.app.features.home.presentation.screen.home.HomeScreenHandler
import ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel
import ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase
import ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase
import ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase
import ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase
import ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase
import ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase
import ir.braranix.app.features.messages.application.usecase.SendMessageUseCase
import ir.braranix.app.features.messages.application.usecase.StartConversationUseCase
import ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase
import ir.braranix.app.features.messages.domain.ChatEventSource
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.messages.domain.repository.ChatRepository
import ir.braranix.app.features.messages.domain.repository.MessagesRepository
import ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl
import ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl
import ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenHandler
import ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatArgs
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenHandler
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenViewModel
import ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase
import ir.braranix.app.features.profile.application.usecase.GetMeUseCase
import ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase
import ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase
import ir.braranix.app.features.profile.domain.repository.ProfileRepository
import ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenHandler
import ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenViewModel
import ir.braranix.app.features.push.application.RegisterPushTokenUseCase
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.features.push.domain.DeviceRepository
import ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl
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
import ir.braranix.app.shared.users.MeResponse
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

// A fresh module instance is built on every access.
public val ir_braranix_app_core_di_AppModule: Module get() = module {
      // This block does not declare HttpClient, TokenStorage or ChatLocalStore. They must come
      // from this included module or another module loaded into the same container, or get fails
      // when the first instance needing them is created. A new PlatformModule is also built on
      // each access to the property.
      includes(PlatformModule().getModule())

      // A single is created once, on first request, and then reused. The bind lets
      // get<RealtimeClient>() return this same instance, which is what the room use cases and the
      // lobby view model ask for. The RefreshTokenUseCase factory instance it receives is built
      // once with it and kept for its lifetime.
      single<RealtimeClientImpl>() { _ ->
          RealtimeClientImpl(get<HttpClient>(), get<TokenStorage>(), get<RefreshTokenUseCase>())
      } bind (RealtimeClient::class)

      // Only needs HttpClient, so resolving it builds no other definition from this module.
      single<AppUpdateManager>() { _ ->
          AppUpdateManager(get<HttpClient>())
      }

      // Auth use cases are factories: each get builds a fresh wrapper. They all reach the
      // AuthRepositoryImpl single through the AuthRepository bind, so any state lives in that
      // shared repository, not in the wrappers.
      factory<LogoutUseCase>() { _ ->
          LogoutUseCase(get<AuthRepository>())
      }

      factory<RefreshTokenUseCase>() { _ ->
          RefreshTokenUseCase(get<AuthRepository>())
      }

      factory<RequestOtpUseCase>() { _ ->
          RequestOtpUseCase(get<AuthRepository>())
      }

      factory<VerifyOtpUseCase>() { _ ->
          VerifyOtpUseCase(get<AuthRepository>())
      }

      // Declared before SessionManager, yet it still resolves. Every get in these lambdas runs
      // only when the instance is first created, not when the module is built.
      single<AuthGate>() { _ ->
          AuthGate(get<SessionManager>())
      }

      // Creating the session singleton cascades. It builds fresh RefreshToken, Logout and
      // UnregisterPushToken use cases, and through them the AuthRepositoryImpl and
      // DeviceRepositoryImpl singles if they do not exist yet. It also resolves ChatLocalStore,
      // and all of these stay held for the singleton's lifetime.
      single<SessionManager>() { _ ->
          SessionManager(
              get<TokenStorage>(),
              get<RefreshTokenUseCase>(),
              get<LogoutUseCase>(),
              get<ChatLocalStore>(),
              get<UnregisterPushTokenUseCase>()
          )
      }

      // Registered under its own class and under AuthRepository. Both get<AuthRepositoryImpl>()
      // and get<AuthRepository>() return the one instance.
      single<AuthRepositoryImpl>() { _ ->
          AuthRepositoryImpl(get<HttpClient>())
      } bind (AuthRepository::class)

      // Handlers take no dependencies. Binding them to BaseHandler registers that type as a
      // secondary type alongside each concrete class.
      factory<FirstTimeSetupScreenHandler>() { _ ->
          FirstTimeSetupScreenHandler()
      } bind (BaseHandler::class)

      // Runtime parameters: the user, the access token and the refresh token.
      factory<FirstTimeSetupScreenViewModel>() { (user: MeResponse, accessToken: String, refreshToken: String) ->
          FirstTimeSetupScreenViewModel(
              get<GetAvatarsUseCase>(),
              get<UpdateMeUseCase>(),
              get<SessionManager>(),
              user,
              accessToken,
              refreshToken
          )
      } bind (BaseViewModel::class)

      factory<OtpEntryScreenHandler>() { _ ->
          OtpEntryScreenHandler()
      } bind (BaseHandler::class)

      // Runtime parameters: the phone number and the resend countdown in seconds.
      factory<OtpEntryScreenViewModel>() { (phone: String, resendAvailableInSeconds: Int) ->
          OtpEntryScreenViewModel(
              get<VerifyOtpUseCase>(),
              get<RequestOtpUseCase>(),
              get<SessionManager>(),
              phone,
              resendAvailableInSeconds
          )
      } bind (BaseViewModel::class)

      factory<PhoneEntryScreenHandler>() { _ ->
          PhoneEntryScreenHandler()
      } bind (BaseHandler::class)

      // Unlike the OTP view model, it takes no runtime parameters, so a plain get works without
      // parametersOf.
      factory<PhoneEntryScreenViewModel>() { _ ->
          PhoneEntryScreenViewModel(get<RequestOtpUseCase>())
      } bind (BaseViewModel::class)

      // A new wrapper on each get, sharing the CatalogRepositoryImpl singleton below through its
      // interface bind.
      factory<GetCatalogUseCase>() { _ ->
          GetCatalogUseCase(get<CatalogRepository>())
      }

      single<CatalogRepositoryImpl>() { _ ->
          CatalogRepositoryImpl(get<HttpClient>())
      } bind (CatalogRepository::class)

      // The friends use cases are consumed by the private chat and lobby view models. Each of
      // those gets its own wrapper, but all of them share one FriendsRepositoryImpl.
      factory<GetFriendsUseCase>() { _ ->
          GetFriendsUseCase(get<FriendsRepository>())
      }

      factory<GetFriendshipStatusUseCase>() { _ ->
          GetFriendshipStatusUseCase(get<FriendsRepository>())
      }

      factory<ManageFriendshipUseCase>() { _ ->
          ManageFriendshipUseCase(get<FriendsRepository>())
      }

      single<FriendsRepositoryImpl>() { _ ->
          FriendsRepositoryImpl(get<HttpClient>())
      } bind (FriendsRepository::class)

      factory<HomeScreenHandler>() { _ ->
          HomeScreenHandler()
      } bind (BaseHandler::class)

      // A new view model per request. The SessionManager and AuthGate it receives are the shared
      // singletons, so session state is the same one seen by the first-time setup, OTP and
      // settings screens.
      factory<HomeScreenViewModel>() { _ ->
          HomeScreenViewModel(get<GetCatalogUseCase>(), get<GetMeUseCase>(), get<SessionManager>(), get<AuthGate>())
      } bind (BaseViewModel::class)

      factory<ApplyIncomingMessageUseCase>() { _ ->
          ApplyIncomingMessageUseCase(get<ChatRepository>())
      }

      // The only chat use case that needs profile data. It pairs GetMeUseCase, backed by the
      // ProfileRepositoryImpl single, with the chat repository.
      factory<BindChatOwnerUseCase>() { _ ->
          BindChatOwnerUseCase(get<GetMeUseCase>(), get<ChatRepository>())
      }

      factory<GetConversationsUseCase>() { _ ->
          GetConversationsUseCase(get<ChatRepository>())
      }

      factory<GetPresenceUseCase>() { _ ->
          GetPresenceUseCase(get<ChatRepository>())
      }

      factory<MarkConversationReadUseCase>() { _ ->
          MarkConversationReadUseCase(get<ChatRepository>())
      }

      // These two read from ChatEventSource, which resolves to the KtorChatEventSource single
      // bound further down. The other chat use cases go through ChatRepository.
      factory<NotifyTypingUseCase>() { _ ->
          NotifyTypingUseCase(get<ChatEventSource>())
      }

      factory<ObserveChatEventsUseCase>() { _ ->
          ObserveChatEventsUseCase(get<ChatEventSource>())
      }

      factory<ObserveChatUseCase>() { _ ->
          ObserveChatUseCase(get<ChatRepository>())
      }

      factory<SendMessageUseCase>() { _ ->
          SendMessageUseCase(get<ChatRepository>())
      }

      factory<StartConversationUseCase>() { _ ->
          StartConversationUseCase(get<ChatRepository>())
      }

      factory<UpdatePeerBlockedUseCase>() { _ ->
          UpdatePeerBlockedUseCase(get<ChatRepository>())
      }

      // One instance combines the remote MessagesRepository with ChatLocalStore. Every chat use
      // case, and so both the messages list and the private chat view models, works against this
      // same object and any state it holds.
      single<ChatRepositoryImpl>() { _ ->
          ChatRepositoryImpl(get<MessagesRepository>(), get<ChatLocalStore>())
      } bind (ChatRepository::class)

      single<MessagesRepositoryImpl>() { _ ->
          MessagesRepositoryImpl(get<HttpClient>())
      } bind (MessagesRepository::class)

      // Takes the same three dependencies as RealtimeClientImpl but is a separate single, so chat
      // events and room realtime traffic come from two distinct objects.
      single<KtorChatEventSource>() { _ ->
          KtorChatEventSource(get<HttpClient>(), get<TokenStorage>(), get<RefreshTokenUseCase>())
      } bind (ChatEventSource::class)

      factory<MessagesListScreenHandler>() { _ ->
          MessagesListScreenHandler()
      } bind (BaseHandler::class)

      // Takes no runtime parameters. It receives its own wrappers of the same chat use cases that
      // the private chat view model also uses.
      factory<MessagesListScreenViewModel>() { _ ->
          MessagesListScreenViewModel(
              get<BindChatOwnerUseCase>(),
              get<GetConversationsUseCase>(),
              get<ApplyIncomingMessageUseCase>(),
              get<ObserveChatEventsUseCase>()
          )
      } bind (BaseViewModel::class)

      // The private chat view model below draws on the chat, safety, friends and subscription
      // definitions at once. Creating it can therefore trigger the first creation of several
      // singles, SubscriptionManager among them.
      factory<PrivateChatScreenHandler>() { _ ->
          PrivateChatScreenHandler()
      } bind (BaseHandler::class)

      // Runtime parameter: the screen's PrivateChatArgs.
      factory<PrivateChatScreenViewModel>() { (args: PrivateChatArgs) ->
          PrivateChatScreenViewModel(
              get<BindChatOwnerUseCase>(),
              get<StartConversationUseCase>(),
              get<ObserveChatUseCase>(),
              get<SendMessageUseCase>(),
              get<MarkConversationReadUseCase>(),
              get<ApplyIncomingMessageUseCase>(),
              get<ObserveChatEventsUseCase>(),
              get<NotifyTypingUseCase>(),
              get<GetPresenceUseCase>(),
              get<BlockUserUseCase>(),
              get<ReportUserUseCase>(),
              get<UpdatePeerBlockedUseCase>(),
              get<GetFriendshipStatusUseCase>(),
              get<ManageFriendshipUseCase>(),
              get<SubscriptionManager>(),
              args
          )
      } bind (BaseViewModel::class)

      // GetMeUseCase is the most shared profile use case. The home, profile, settings and lobby
      // view models and BindChatOwnerUseCase each request it.
      factory<GetAvatarsUseCase>() { _ ->
          GetAvatarsUseCase(get<ProfileRepository>())
      }

      factory<GetMeUseCase>() { _ ->
          GetMeUseCase(get<ProfileRepository>())
      }

      factory<GetPlayerProfileUseCase>() { _ ->
          GetPlayerProfileUseCase(get<ProfileRepository>())
      }

      factory<UpdateMeUseCase>() { _ ->
          UpdateMeUseCase(get<ProfileRepository>())
      }

      // Every profile use case resolves ProfileRepository to this one instance.
      single<ProfileRepositoryImpl>() { _ ->
          ProfileRepositoryImpl(get<HttpClient>())
      } bind (ProfileRepository::class)

      factory<ProfileScreenHandler>() { _ ->
          ProfileScreenHandler()
      } bind (BaseHandler::class)

      factory<ProfileScreenViewModel>() { _ ->
          ProfileScreenViewModel(get<GetMeUseCase>(), get<GetAvatarsUseCase>(), get<UpdateMeUseCase>())
      } bind (BaseViewModel::class)

      factory<RegisterPushTokenUseCase>() { _ ->
          RegisterPushTokenUseCase(get<DeviceRepository>())
      }

      // SessionManager is a single, so the instance it receives here is built once and kept. Other
      // callers of get<UnregisterPushTokenUseCase>() get new ones.
      factory<UnregisterPushTokenUseCase>() { _ ->
          UnregisterPushTokenUseCase(get<DeviceRepository>())
      }

      // Shared by the register and unregister push use cases through the DeviceRepository bind.
      single<DeviceRepositoryImpl>() { _ ->
          DeviceRepositoryImpl(get<HttpClient>())
      } bind (DeviceRepository::class)

      factory<CreateRoomUseCase>() { _ ->
          CreateRoomUseCase(get<RoomRepository>())
      }

      // The only room use case that needs both the room repository and the RealtimeClient single.
      factory<GetOpenRoomsUseCase>() { _ ->
          GetOpenRoomsUseCase(get<RoomRepository>(), get<RealtimeClient>())
      }

      factory<JoinRoomByCodeUseCase>() { _ ->
          JoinRoomByCodeUseCase(get<RoomRepository>())
      }

      // Join, leave and start all wrap the same RealtimeClient single, so a room joined through
      // one is seen by the others.
      factory<JoinRoomUseCase>() { _ ->
          JoinRoomUseCase(get<RealtimeClient>())
      }

      factory<LeaveRoomUseCase>() { _ ->
          LeaveRoomUseCase(get<RealtimeClient>())
      }

      // From here each definition is built by its function below the module; the Scope is the
      // receiver and the ParametersHolder carries the runtime parameters.
      factory<PreviewRoomByCodeUseCase>() { previewRoomByCodeUseCase(this, it) }

      // The lambda passes its own Scope and ParametersHolder on, so the builder function resolves
      // from the same scope the request came from.
      factory<StartRoomUseCase>() { startRoomUseCase(this, it) }

      // The builder function runs only on the first request for this single. Later requests return
      // the stored instance without calling it.
      single<RoomRepositoryImpl>() { roomRepositoryImpl(this, it) } bind (RoomRepository::class)

      factory<CreateRoomScreenHandler>() { createRoomScreenHandler(this, it) } bind (BaseHandler::class)

      // Runtime parameters from the caller reach the builder through it. That function reads a
      // GameDto from the first position.
      factory<CreateRoomScreenViewModel>() { createRoomScreenViewModel(this, it) } bind (BaseViewModel::class)

      factory<JoinByCodeScreenHandler>() { joinByCodeScreenHandler(this, it) } bind (BaseHandler::class)

      // No runtime parameters are read for this view model. Anything passed is ignored by its
      // builder.
      factory<JoinByCodeScreenViewModel>() { joinByCodeScreenViewModel(this, it) } bind (BaseViewModel::class)

      factory<LobbyScreenHandler>() { lobbyScreenHandler(this, it) } bind (BaseHandler::class)

      // The caller must supply the room id as the first parameter, or creation fails inside the
      // builder.
      factory<LobbyScreenViewModel>() { lobbyScreenViewModel(this, it) } bind (BaseViewModel::class)

      factory<OpenRoomsScreenHandler>() { openRoomsScreenHandler(this, it) } bind (BaseHandler::class)

      // Like the create-room view model, it needs a GameDto as the first parameter.
      factory<OpenRoomsScreenViewModel>() { openRoomsScreenViewModel(this, it) } bind (BaseViewModel::class)

      // The safety use cases are factories over the SafetyRepositoryImpl single declared below.
      // BlockUserUseCase and ReportUserUseCase are also requested by the private chat view model.
      factory<BlockUserUseCase>() { blockUserUseCase(this, it) }

      factory<GetBlockedUsersUseCase>() { getBlockedUsersUseCase(this, it) }

      factory<ReportUserUseCase>() { reportUserUseCase(this, it) }

      single<SafetyRepositoryImpl>() { safetyRepositoryImpl(this, it) } bind (SafetyRepository::class)

      // A single with no dependencies: one preferences object shared by every requester in the
      // container.
      single<GameFeedbackPrefs>() { gameFeedbackPrefs(this, it) }

      factory<SettingsScreenHandler>() { settingsScreenHandler(this, it) } bind (BaseHandler::class)

      // Resolves the same SessionManager, AuthGate and SubscriptionManager singles as the other
      // screens.
      factory<SettingsScreenViewModel>() { settingsScreenViewModel(this, it) } bind (BaseViewModel::class)

      // One subscription manager shared by the private chat and settings view models, holding the
      // shared SessionManager.
      single<SubscriptionManager>() { subscriptionManager(this, it) }

      // Subscription data is reached only through this single via the SubscriptionRepository bind.
      single<SubscriptionRepositoryImpl>() { subscriptionRepositoryImpl(this, it) } bind (SubscriptionRepository::class)
}

/**
 * The receiver is not used. Each read returns the top-level property, which builds a fresh Module,
 * so two reads give two distinct Module objects.
 */
public val AppModule.module: Module get() = ir_braranix_app_core_di_AppModule

// Koin factory and single definitions for room, lobby, safety, settings and
// subscription components.

private fun previewRoomByCodeUseCase(scope: Scope, holder: ParametersHolder): PreviewRoomByCodeUseCase =  
    PreviewRoomByCodeUseCase(scope.get<RoomRepository>())

/**
 * The StartRoomUseCase holds the shared RealtimeClient single, the same client the lobby view
 * model gets directly.
 */
private fun startRoomUseCase(scope: Scope, holder: ParametersHolder): StartRoomUseCase =  
    StartRoomUseCase(scope.get<RealtimeClient>())

/**
 * Called once by the single definition. Its result is reused afterwards.
 */
private fun roomRepositoryImpl(scope: Scope, holder: ParametersHolder): RoomRepositoryImpl =  
    RoomRepositoryImpl(scope.get<HttpClient>())

/**
 * Neither the scope nor the holder is used. A handler needs nothing from the container.
 */
private fun createRoomScreenHandler(scope: Scope, holder: ParametersHolder): CreateRoomScreenHandler =  
    CreateRoomScreenHandler()

/**
 * Destructuring calls component1 on the holder, which reads only the value at index 0.
 * parametersOf(game) yields that game, and extra values are ignored. With no values at all,
 * creation fails with a parameter error when the view model is requested.
 */
private fun createRoomScreenViewModel(scope: Scope, holder: ParametersHolder): CreateRoomScreenViewModel {
    // The game is passed as the first definition parameter
    val (game: GameDto) = holder
    // Named arguments tie each dependency to its constructor parameter by name rather than by
    // position.
    return CreateRoomScreenViewModel(
      createRoomUseCase = scope.get<CreateRoomUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
      game = game,
    )
}

/**
 * Ignores both arguments, like the other handler builders.
 */
private fun joinByCodeScreenHandler(scope: Scope, holder: ParametersHolder): JoinByCodeScreenHandler =  
    JoinByCodeScreenHandler()

/**
 * The holder is never read, so this view model can be requested with or without parameters.
 */
private fun joinByCodeScreenViewModel(scope: Scope, holder: ParametersHolder): JoinByCodeScreenViewModel =  
    JoinByCodeScreenViewModel(
      joinRoomByCodeUseCase = scope.get<JoinRoomByCodeUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
    )

private fun lobbyScreenHandler(scope: Scope, holder: ParametersHolder): LobbyScreenHandler =  
    LobbyScreenHandler()

/**
 * The room id is read from index 0 of the holder. A caller using parametersOf(roomId) gets that id
 * passed through unchanged. One calling without parameters fails here.
 */
private fun lobbyScreenViewModel(scope: Scope, holder: ParametersHolder): LobbyScreenViewModel {
    // The room id is passed as the first definition parameter
    val (roomId: String) = holder
    // The client is passed directly and also wrapped by the join, leave and start use cases. All
    // four act on one RealtimeClient single. Friends and chat use cases let the lobby reach
    // friends and conversations.
    return LobbyScreenViewModel(
      realtimeClient = scope.get<RealtimeClient>(),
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

/**
 * No dependencies. A new handler on each request.
 */
private fun openRoomsScreenHandler(scope: Scope, holder: ParametersHolder): OpenRoomsScreenHandler =  
    OpenRoomsScreenHandler()

/**
 * Same parameter rule as the create-room view model: index 0 must hold the GameDto.
 */
private fun openRoomsScreenViewModel(scope: Scope, holder: ParametersHolder): OpenRoomsScreenViewModel {
    // The game is passed as the first definition parameter
    val (game: GameDto) = holder
    // GetOpenRoomsUseCase brings both the room repository and the realtime client. Join and leave
    // reuse the same realtime single.
    return OpenRoomsScreenViewModel(
      getOpenRoomsUseCase = scope.get<GetOpenRoomsUseCase>(),
      joinRoomUseCase = scope.get<JoinRoomUseCase>(),
      leaveRoomUseCase = scope.get<LeaveRoomUseCase>(),
      game = game,
    )
}

/**
 * SafetyRepository resolves to the SafetyRepositoryImpl single through its bind, so block,
 * blocked-list and report calls share one repository.
 */
private fun blockUserUseCase(scp: Scope, holder: ParametersHolder): BlockUserUseCase =  
    BlockUserUseCase(scp.get<SafetyRepository>())

private fun getBlockedUsersUseCase(scp: Scope, holder: ParametersHolder): GetBlockedUsersUseCase =  
    GetBlockedUsersUseCase(scp.get<SafetyRepository>())

private fun reportUserUseCase(scp: Scope, holder: ParametersHolder): ReportUserUseCase =  
    ReportUserUseCase(scp.get<SafetyRepository>())

/**
 * Built once on first request by the single definition, from the container's HttpClient.
 */
private fun safetyRepositoryImpl(scp: Scope, holder: ParametersHolder): SafetyRepositoryImpl =  
    SafetyRepositoryImpl(scp.get<HttpClient>())

/**
 * Ignores both arguments. Being behind a single, it runs once per container.
 */
private fun gameFeedbackPrefs(scope: Scope, holder: ParametersHolder): GameFeedbackPrefs = GameFeedbackPrefs()

private fun settingsScreenHandler(scope: Scope, holder: ParametersHolder): SettingsScreenHandler =  
    SettingsScreenHandler()

/**
 * No runtime parameters. Every dependency comes from the scope, three of them singles shared
 * app-wide.
 */
private fun settingsScreenViewModel(scope: Scope, holder: ParametersHolder): SettingsScreenViewModel =  
    SettingsScreenViewModel(
      getMeUseCase = scope.get<GetMeUseCase>(),
      sessionManager = scope.get<SessionManager>(),
      authGate = scope.get<AuthGate>(),
      subscriptionManager = scope.get<SubscriptionManager>(),
    )

/**
 * Resolving this single also creates SessionManager and the SubscriptionRepositoryImpl single if
 * they do not exist yet.
 */
private fun subscriptionManager(scope: Scope, holder: ParametersHolder): SubscriptionManager =  
    SubscriptionManager(scope.get<SubscriptionRepository>(), scope.get<SessionManager>())

/**
 * Invoked once by its single definition and then reused through the SubscriptionRepository bind.
 */
private fun subscriptionRepositoryImpl(scope: Scope, holder: ParametersHolder): SubscriptionRepositoryImpl =  
    SubscriptionRepositoryImpl(scope.get<HttpClient>())
