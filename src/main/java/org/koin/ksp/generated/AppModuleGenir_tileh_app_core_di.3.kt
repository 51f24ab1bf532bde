/*
 * Defines the app-level Koin module: it first pulls in the definitions of the platform module,
 * then declares each feature's clients, repositories, use cases, screen handlers and view models.
 * Every definition block hands the resolving scope (`this`) and the call-time parameters (`it`) to
 * a matching create function, so the wiring of each type lives in that function rather than here.
 * Repositories, clients and managers are singletons built lazily on first lookup. Use cases,
 * handlers and view models are factories built anew on every lookup. Many implementations are also
 * bound to an interface or base type so callers can ask for the abstraction.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.bind

// Registers the application's singletons and factories (clients, repositories, use cases,
// screen handlers and view models) on the module receiver. Each definition is built by its
// matching create* function.
private fun Module.appModule() {
    // Koin KSP generated module
	includes(ir.braranix.app.core.di.PlatformModule().module)
	// A single with createdAtStart=false is not built when Koin starts. It is built the first time
	// something resolves it, then shared by every later lookup in the same Koin application. That
	// first lookup may come through the concrete class or through the RealtimeClient binding
	// below; both return the same instance.
	single<ir.braranix.app.core.realtime.RealtimeClientImpl>(createdAtStart=false) {
		// `this` is the Scope doing the resolution, so the create function can pull its own
		// dependencies from it. `it` carries whatever parametersOf values the caller passed to get
		// or inject, and is empty when none were given.
		createRealtimeClientImpl(this, it)
	}.bind(ir.braranix.app.core.realtime.RealtimeClient::class)
	// It has no bind, so it can be looked up only by its concrete class and not by any interface.
	single<ir.braranix.app.features.appupdate.AppUpdateManager>(createdAtStart=false) {
		createAppUpdateManager(this, it)
	}
	// Factories give a fresh use case on each resolve. Two screens asking for it therefore never
	// share state held in a use case instance, while the singleton repositories they depend on are
	// still shared.
	factory<ir.braranix.app.features.auth.application.usecase.LogoutUseCase>() {
		createLogoutUseCase(this, it)
	}
	factory<ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase>() {
		createRefreshTokenUseCase(this, it)
	}
	factory<ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase>() {
		createRequestOtpUseCase(this, it)
	}
	factory<ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase>() {
		createVerifyOtpUseCase(this, it)
	}
	// AuthGate and SessionManager are singletons, so any state they keep in memory lives as long
	// as the Koin application. All consumers see the same copy.
	single<ir.braranix.app.features.auth.data.AuthGate>(createdAtStart=false) {
		createAuthGate(this, it)
	}
	single<ir.braranix.app.features.auth.data.SessionManager>(createdAtStart=false) {
		createSessionManager(this, it)
	}
	// bind adds AuthRepository as a secondary type of this same singleton. A get<AuthRepository>()
	// and a get<AuthRepositoryImpl>() both return one shared object, not two.
	single<ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl>(createdAtStart=false) {
		createAuthRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.auth.domain.repository.AuthRepository::class)
	// Every screen handler is also bound to BaseHandler, and every screen view model to
	// BaseViewModel. Many definitions thus share one secondary type, and a getAll<BaseHandler>()
	// gathers them.
	factory<ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenHandler>() {
		createFirstTimeSetupScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	// Because this is a factory, a lookup by BaseViewModel also builds a new instance each time,
	// just as a lookup by the concrete class does.
	factory<ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenViewModel>() {
		createFirstTimeSetupScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenHandler>() {
		createOtpEntryScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenViewModel>() {
		createOtpEntryScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenHandler>() {
		createPhoneEntryScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenViewModel>() {
		createPhoneEntryScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// The catalog feature follows the same split as auth: a factory use case on top of a singleton
	// repository, which is exposed through its CatalogRepository interface.
	factory<ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase>() {
		createGetCatalogUseCase(this, it)
	}
	// Lazy like the other singletons, so it is built only when a catalog use case or another
	// consumer first needs CatalogRepository.
	single<ir.braranix.app.features.catalog.infrastructure.repository.CatalogRepositoryImpl>(createdAtStart=false) {
		createCatalogRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.catalog.domain.repository.CatalogRepository::class)
	// The three friends use cases are factories. Any of them that asks for FriendsRepository
	// receives the one singleton defined just below.
	factory<ir.braranix.app.features.friends.application.GetFriendsUseCase>() {
		createGetFriendsUseCase(this, it)
	}
	factory<ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase>() {
		createGetFriendshipStatusUseCase(this, it)
	}
	factory<ir.braranix.app.features.friends.application.ManageFriendshipUseCase>() {
		createManageFriendshipUseCase(this, it)
	}
	single<ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl>(createdAtStart=false) {
		createFriendsRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.friends.domain.FriendsRepository::class)
	factory<ir.braranix.app.features.home.presentation.screen.home.HomeScreenHandler>() {
		createHomeScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel>() {
		createHomeScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// The messages use cases are all factories. The chat and messages repositories and the event
	// source they may draw on are singletons defined after them; the order of definitions here
	// does not affect resolution, since Koin resolves lazily by type.
	factory<ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase>() {
		createApplyIncomingMessageUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase>() {
		createBindChatOwnerUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase>() {
		createGetConversationsUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase>() {
		createGetPresenceUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase>() {
		createMarkConversationReadUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase>() {
		createNotifyTypingUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase>() {
		createObserveChatEventsUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase>() {
		createObserveChatUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.SendMessageUseCase>() {
		createSendMessageUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.StartConversationUseCase>() {
		createStartConversationUseCase(this, it)
	}
	factory<ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase>() {
		createUpdatePeerBlockedUseCase(this, it)
	}
	// ChatRepository and MessagesRepository are separate singletons. Each is reachable by its
	// interface and by its concrete class, and both routes yield the same object.
	single<ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl>(createdAtStart=false) {
		createChatRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.messages.domain.repository.ChatRepository::class)
	single<ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl>(createdAtStart=false) {
		createMessagesRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.messages.domain.repository.MessagesRepository::class)
	// The Ktor-based event source is registered as the single ChatEventSource. Every consumer of
	// that interface shares one instance, and therefore whatever connection or state that instance
	// keeps.
	single<ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource>(createdAtStart=false) {
		createKtorChatEventSource(this, it)
	}.bind(ir.braranix.app.features.messages.domain.ChatEventSource::class)
	// The two chat screens repeat the handler and view model pairing. Each handler is bound to
	// BaseHandler and each view model to BaseViewModel.
	factory<ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenHandler>() {
		createMessagesListScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel>() {
		createMessagesListScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenHandler>() {
		createPrivateChatScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenViewModel>() {
		createPrivateChatScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// The profile use cases are factories over the ProfileRepository singleton defined below.
	factory<ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase>() {
		createGetAvatarsUseCase(this, it)
	}
	factory<ir.braranix.app.features.profile.application.usecase.GetMeUseCase>() {
		createGetMeUseCase(this, it)
	}
	factory<ir.braranix.app.features.profile.application.usecase.GetPlayerProfileUseCase>() {
		createGetPlayerProfileUseCase(this, it)
	}
	factory<ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase>() {
		createUpdateMeUseCase(this, it)
	}
	single<ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl>(createdAtStart=false) {
		createProfileRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.profile.domain.repository.ProfileRepository::class)
	factory<ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenHandler>() {
		createProfileScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.profile.presentation.screen.profile.ProfileScreenViewModel>() {
		createProfileScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// Registering and unregistering the push token are separate factories. Both reach the
	// DeviceRepository singleton when they ask for that interface.
	factory<ir.braranix.app.features.push.application.RegisterPushTokenUseCase>() {
		createRegisterPushTokenUseCase(this, it)
	}
	factory<ir.braranix.app.features.push.application.UnregisterPushTokenUseCase>() {
		createUnregisterPushTokenUseCase(this, it)
	}
	// DeviceRepository resolves to this one lazily created DeviceRepositoryImpl.
	single<ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl>(createdAtStart=false) {
		createDeviceRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.push.domain.DeviceRepository::class)
	// The seven room use cases are factories. Each resolve builds a new use case, while the
	// RoomRepository they ask for stays a single shared object.
	factory<ir.braranix.app.features.rooms.application.usecase.CreateRoomUseCase>() {
		createCreateRoomUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.GetOpenRoomsUseCase>() {
		createGetOpenRoomsUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.JoinRoomByCodeUseCase>() {
		createJoinRoomByCodeUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.JoinRoomUseCase>() {
		createJoinRoomUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.LeaveRoomUseCase>() {
		createLeaveRoomUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.PreviewRoomByCodeUseCase>() {
		createPreviewRoomByCodeUseCase(this, it)
	}
	factory<ir.braranix.app.features.rooms.application.usecase.StartRoomUseCase>() {
		createStartRoomUseCase(this, it)
	}
	// Bound to RoomRepository, so use cases and screens that depend on the interface share this
	// instance.
	single<ir.braranix.app.features.rooms.infrastructure.repository.RoomRepositoryImpl>(createdAtStart=false) {
		createRoomRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.rooms.domain.repository.RoomRepository::class)
	// The four room screens each add a handler factory bound to BaseHandler and a view model
	// factory bound to BaseViewModel.
	factory<ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenHandler>() {
		createCreateRoomScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.createRoom.CreateRoomScreenViewModel>() {
		createCreateRoomScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenHandler>() {
		createJoinByCodeScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.joinByCode.JoinByCodeScreenViewModel>() {
		createJoinByCodeScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenHandler>() {
		createLobbyScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.lobby.LobbyScreenViewModel>() {
		createLobbyScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenHandler>() {
		createOpenRoomsScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.rooms.presentation.screen.openRooms.OpenRoomsScreenViewModel>() {
		createOpenRoomsScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// The safety use cases are factories over the SafetyRepository singleton defined right after
	// them.
	factory<ir.braranix.app.features.safety.application.BlockUserUseCase>() {
		createBlockUserUseCase(this, it)
	}
	factory<ir.braranix.app.features.safety.application.GetBlockedUsersUseCase>() {
		createGetBlockedUsersUseCase(this, it)
	}
	factory<ir.braranix.app.features.safety.application.ReportUserUseCase>() {
		createReportUserUseCase(this, it)
	}
	single<ir.braranix.app.features.safety.infrastructure.SafetyRepositoryImpl>(createdAtStart=false) {
		createSafetyRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.safety.domain.SafetyRepository::class)
	// GameFeedbackPrefs is a lazy singleton with no interface binding. It is looked up by its
	// concrete class, and one instance is shared across the app.
	single<ir.braranix.app.features.settings.data.GameFeedbackPrefs>(createdAtStart=false) {
		createGameFeedbackPrefs(this, it)
	}
	// The settings screen follows the same handler and view model pairing as the other screens.
	factory<ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenHandler>() {
		createSettingsScreenHandler(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseHandler::class)
	factory<ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenViewModel>() {
		createSettingsScreenViewModel(this, it)
	}.bind(ir.braranix.app.coreui.screen.base.BaseViewModel::class)
	// SubscriptionManager is a lazy singleton reachable only by its concrete class. Its repository
	// below is reachable through the SubscriptionRepository interface.
	single<ir.braranix.app.features.subscription.application.SubscriptionManager>(createdAtStart=false) {
		createSubscriptionManager(this, it)
	}
	// The last definition follows the same pattern as the other repositories: one lazily built
	// instance, shared by lookups through either the concrete class or the interface.
	single<ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl>(createdAtStart=false) {
		createSubscriptionRepositoryImpl(this, it)
	}.bind(ir.braranix.app.features.subscription.domain.SubscriptionRepository::class)
}
