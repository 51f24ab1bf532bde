/*
 * Describes the Koin definitions of the two DI modules as annotation metadata. Each top-level
 * property carries one @MetaDefinition giving the implementation class or provider function, the
 * module it belongs to, its dependencies as parameter-name:type pairs, and the type it is bound
 * to. The properties hold nothing at run time, since their getters just return Unit and exist only
 * to carry the annotation. The moduleTagId prefix links an entry to a module: mq4i19 matches the
 * AppModule marker and 4t2x7l the PlatformModule marker. AppModule includes PlatformModule, so
 * AppModule entries can get their HttpClient and TokenStorage from PlatformModule.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * RealtimeClientImpl is bound as RealtimeClient and needs httpClient, tokenStorage and
 * refreshTokenUseCase. The first two are supplied by the PlatformModule entries near the end of
 * this file.
 */
@MetaDefinition(value = "ir.braranix.app.core.realtime.RealtimeClientImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["httpClient:io.ktor.client.HttpClient", "tokenStorage:ir.braranix.app.features.auth.data.TokenStorage", "refreshTokenUseCase:ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase"], binds = "ir.braranix.app.core.realtime.RealtimeClient")
internal val _KSP_IrTilehAppCoreRealtimeRealtimeClient: Unit get() = Unit

/**
 * ChatRepositoryImpl combines a remote MessagesRepository, defined by the next entry, with the
 * local ChatLocalStore supplied by PlatformModule's chatLocalStore function.
 */
@MetaDefinition(value = "ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["remote:ir.braranix.app.features.messages.domain.repository.MessagesRepository", "store:ir.braranix.app.features.messages.domain.local.ChatLocalStore"], binds = "ir.braranix.app.features.messages.domain.repository.ChatRepository")
internal val _KSP_IrTilehAppFeaturesMessagesDomainRepositoryChatRepository: Unit get() = Unit

/**
 * MessagesRepositoryImpl needs only the HttpClient, under the parameter name client.
 */
@MetaDefinition(value = "ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.messages.domain.repository.MessagesRepository")
internal val _KSP_IrTilehAppFeaturesMessagesDomainRepositoryMessagesRepository: Unit get() = Unit

/**
 * KtorChatEventSource lists the same three dependencies as RealtimeClientImpl but is bound to
 * ChatEventSource, so it is a separate definition resolved independently of the realtime client.
 */
@MetaDefinition(value = "ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["httpClient:io.ktor.client.HttpClient", "tokenStorage:ir.braranix.app.features.auth.data.TokenStorage", "refreshTokenUseCase:ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase"], binds = "ir.braranix.app.features.messages.domain.ChatEventSource")
internal val _KSP_IrTilehAppFeaturesMessagesDomainChatEventSource: Unit get() = Unit

/**
 * From this auth repository through the room repository, each entry lists only client:HttpClient.
 * Since apiClient itself needs TokenStorage, every one of them depends on TokenStorage indirectly.
 */
@MetaDefinition(value = "ir.braranix.app.features.auth.infrastructure.repository.AuthRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.auth.domain.repository.AuthRepository")
internal val _KSP_IrTilehAppFeaturesAuthDomainRepositoryAuthRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.catalog.infrastructure.repository.CatalogRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.catalog.domain.repository.CatalogRepository")
internal val _KSP_IrTilehAppFeaturesCatalogDomainRepositoryCatalogRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.subscription.infrastructure.SubscriptionRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.subscription.domain.SubscriptionRepository")
internal val _KSP_IrTilehAppFeaturesSubscriptionDomainSubscriptionRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.safety.infrastructure.SafetyRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.safety.domain.SafetyRepository")
internal val _KSP_IrTilehAppFeaturesSafetyDomainSafetyRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.push.infrastructure.DeviceRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.push.domain.DeviceRepository")
internal val _KSP_IrTilehAppFeaturesPushDomainDeviceRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.profile.infrastructure.repository.ProfileRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.profile.domain.repository.ProfileRepository")
internal val _KSP_IrTilehAppFeaturesProfileDomainRepositoryProfileRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.friends.infrastructure.FriendsRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.friends.domain.FriendsRepository")
internal val _KSP_IrTilehAppFeaturesFriendsDomainFriendsRepository: Unit get() = Unit

@MetaDefinition(value = "ir.braranix.app.features.rooms.infrastructure.repository.RoomRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = "ir.braranix.app.features.rooms.domain.repository.RoomRepository")
internal val _KSP_IrTilehAppFeaturesRoomsDomainRepositoryRoomRepository: Unit get() = Unit

/**
 * SettingsScreenHandler lists no dependencies, so building it resolves nothing else; it is bound
 * to BaseHandler.
 */
@MetaDefinition(value = "ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenHandler", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", binds = "ir.braranix.app.coreui.screen.base.BaseHandler")
internal val _KSP_IrTilehAppCoreuiScreenBaseBaseHandler: Unit get() = Unit

/**
 * SettingsScreenViewModel is bound to BaseViewModel and needs four collaborators: GetMeUseCase,
 * SessionManager, AuthGate and SubscriptionManager.
 */
@MetaDefinition(value = "ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase", "sessionManager:ir.braranix.app.features.auth.data.SessionManager", "authGate:ir.braranix.app.features.auth.data.AuthGate", "subscriptionManager:ir.braranix.app.features.subscription.application.SubscriptionManager"], binds = "ir.braranix.app.coreui.screen.base.BaseViewModel")
internal val _KSP_IrTilehAppCoreuiScreenBaseBaseViewModel: Unit get() = Unit

/**
 * Here value names a provider function, core.di.tokenStorage, not a class. The 4t2x7l tag places
 * it in PlatformModule, matching the tokenStorage() call in that module's builder.
 */
@MetaDefinition(value = "ir.braranix.app.core.di.tokenStorage", moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule", binds = "ir.braranix.app.features.auth.data.TokenStorage")
internal val _KSP_IrTilehAppFeaturesAuthDataTokenStorage: Unit get() = Unit

/**
 * chatLocalStore is likewise a PlatformModule provider function with no dependencies, bound to
 * ChatLocalStore.
 */
@MetaDefinition(value = "ir.braranix.app.core.di.chatLocalStore", moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule", binds = "ir.braranix.app.features.messages.domain.local.ChatLocalStore")
internal val _KSP_IrTilehAppFeaturesMessagesDomainLocalChatLocalStore: Unit get() = Unit

/**
 * apiClient supplies the HttpClient used by the repositories and clients above. Of the three
 * PlatformModule entries here, it is the only one with a dependency, TokenStorage, so TokenStorage
 * must be resolvable before any HttpClient user is created.
 */
@MetaDefinition(value = "ir.braranix.app.core.di.apiClient", moduleTagId = "4t2x7l:IrTilehAppCoreDiPlatformModule", dependencies = ["tokenStorage:ir.braranix.app.features.auth.data.TokenStorage"], binds = "io.ktor.client.HttpClient")
internal val _KSP_IoKtorClientHttpClient: Unit get() = Unit
