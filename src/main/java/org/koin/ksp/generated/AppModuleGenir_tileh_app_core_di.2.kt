/*
 * Registers Koin definitions for the private chat screen, profile, push-token and room features,
 * with each private Module extension adding exactly one factory or single entry. Factories build a
 * new object on every lookup and resolve their constructor dependencies from the container at that
 * moment. The two repository implementations are singles, so each holds one HttpClient-backed
 * instance for the life of the container. Because resolution happens only at lookup time, the
 * order in which these functions are applied to a Module does not affect which instances are
 * found.
 */
package org.koin.ksp.generated

import io.ktor.client.HttpClient
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.features.friends.application.GetFriendshipStatusUseCase
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase
import ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase
import ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase
import ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase
import ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase
import ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase
import ir.braranix.app.features.messages.application.usecase.SendMessageUseCase
import ir.braranix.app.features.messages.application.usecase.StartConversationUseCase
import ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase
import ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatArgs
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
import ir.braranix.app.features.rooms.domain.repository.RoomRepository
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.ReportUserUseCase
import ir.braranix.app.features.subscription.application.SubscriptionManager
import org.koin.core.module.Module

// Factory and single definitions that build the private chat, profile,
// push and room components.

private fun Module.declarePrivateChatScreenViewModel() {
    // A parameterized factory: callers must supply a PrivateChatArgs as the first injection
    // parameter, for example get { parametersOf(args) }, or the destructuring fails. Each request
    // resolves all fourteen named use cases again, so use cases declared as factories arrive as
    // new objects per view model. SubscriptionManager and args are passed positionally and depend
    // on staying in the fifteenth and sixteenth constructor slots.
    factory<PrivateChatScreenViewModel>() { (args: PrivateChatArgs) -> PrivateChatScreenViewModel(bcouc = this.get<BindChatOwnerUseCase>(), scuc = this.get<StartConversationUseCase>(), ocuc = this.get<ObserveChatUseCase>(), smuc = this.get<SendMessageUseCase>(), mcruc = this.get<MarkConversationReadUseCase>(), aimuc = this.get<ApplyIncomingMessageUseCase>(), oceuc = this.get<ObserveChatEventsUseCase>(), ntuc = this.get<NotifyTypingUseCase>(), gpuc = this.get<GetPresenceUseCase>(), buuc = this.get<BlockUserUseCase>(), ruuc = this.get<ReportUserUseCase>(), upbuc = this.get<UpdatePeerBlockedUseCase>(), gfsuc = this.get<GetFriendshipStatusUseCase>(), mfuc = this.get<ManageFriendshipUseCase>(), this.get<SubscriptionManager>(), args) }
}

private fun Module.declareGetAvatarsUseCase() {
    // Each lookup yields a new use case, but the ProfileRepository it receives is whatever single
    // the container binds to that interface.
    factory<GetAvatarsUseCase>() { GetAvatarsUseCase(this.get<ProfileRepository>()) }
}

private fun Module.declareGetMeUseCase() {
    factory<GetMeUseCase>() { GetMeUseCase(this.get<ProfileRepository>()) }
}

private fun Module.declareGetPlayerProfileUseCase() {
    factory<GetPlayerProfileUseCase>() { GetPlayerProfileUseCase(this.get<ProfileRepository>()) }
}

private fun Module.declareUpdateMeUseCase() {
    factory<UpdateMeUseCase>() { UpdateMeUseCase(this.get<ProfileRepository>()) }
}

private fun Module.declareProfileRepositoryImpl() {
    // Keyed by ProfileRepositoryImpl, so get<ProfileRepository>() reaches this instance only if
    // the interface type is also bound to it. Being a single, one instance and its HttpClient are
    // shared by every profile use case.
    single<ProfileRepositoryImpl>() { ProfileRepositoryImpl(this.get<HttpClient>()) }
}

private fun Module.declareProfileScreenHandler() {
    // Takes no dependencies, so each lookup is just a plain new instance.
    factory<ProfileScreenHandler>() { ProfileScreenHandler() }
}

private fun Module.declareProfileScreenViewModel() {
    // GetMeUseCase and GetAvatarsUseCase are matched by parameter name, and UpdateMeUseCase
    // depends on its position as the third argument. Each lookup builds all three use cases anew
    // through their factories.
    factory<ProfileScreenViewModel>() { ProfileScreenViewModel(gmuc = this.get<GetMeUseCase>(), gauc = this.get<GetAvatarsUseCase>(), this.get<UpdateMeUseCase>()) }
}

private fun Module.declareRegisterPushTokenUseCase() {
    // Registering and unregistering a token both go through the same DeviceRepository binding, so
    // they act on one shared device state.
    factory<RegisterPushTokenUseCase>() { RegisterPushTokenUseCase(this.get<DeviceRepository>()) }
}

private fun Module.declareUnregisterPushTokenUseCase() {
    factory<UnregisterPushTokenUseCase>() { UnregisterPushTokenUseCase(this.get<DeviceRepository>()) }
}

private fun Module.declareDeviceRepositoryImpl() {
    // One DeviceRepositoryImpl per container, created on first lookup and reused after that.
    single<DeviceRepositoryImpl>() { DeviceRepositoryImpl(this.get<HttpClient>()) }
}

private fun Module.declareCreateRoomUseCase() {
    factory<CreateRoomUseCase>() { CreateRoomUseCase(this.get<RoomRepository>()) }
}

private fun Module.declareGetOpenRoomsUseCase() {
    // Takes both the room repository and the realtime client. The client is passed positionally as
    // the second argument, after the named repository.
    factory<GetOpenRoomsUseCase>() { GetOpenRoomsUseCase(repository = this.get<RoomRepository>(), this.get<RealtimeClient>()) }
}

private fun Module.declareJoinRoomByCodeUseCase() {
    factory<JoinRoomByCodeUseCase>() { JoinRoomByCodeUseCase(this.get<RoomRepository>()) }
}

private fun Module.declareJoinRoomUseCase() {
    factory<JoinRoomUseCase>() { JoinRoomUseCase(this.get<RealtimeClient>()) }
}

private fun Module.declareLeaveRoomUseCase() {
    // Like joining, leaving a room uses only RealtimeClient and does not touch RoomRepository.
    factory<LeaveRoomUseCase>() { LeaveRoomUseCase(this.get<RealtimeClient>()) }
}
