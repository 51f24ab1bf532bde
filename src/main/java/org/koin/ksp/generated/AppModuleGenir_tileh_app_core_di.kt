/*
 * Builds the home and messaging objects for a Koin container. Each private function receives the
 * resolving Scope and a ParametersHolder, asks the scope for its constructor dependencies by type
 * with scope.get, and returns a newly constructed instance. Data access starts with HttpClient,
 * which is passed into the messages repository and the socket event source; ChatRepository and
 * ChatEventSource then feed the use cases, which in turn feed the view models. The
 * ParametersHolder argument is ignored by every function here, so parameters supplied at lookup
 * time have no effect on what is built.
 */
package org.koin.ksp.generated

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for home presentation handler.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_21(scope: Scope, it: ParametersHolder): ir.braranix.app.features.home.presentation.screen.home.HomeScreenHandler = ir.braranix.app.features.home.presentation.screen.home.HomeScreenHandler()

/**
 * Factory for home view model with catalog and session dependencies.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_22(scope: Scope, it: ParametersHolder): ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel {
    // Dependencies are resolved one at a time in the order written; if a lookup throws because the
    // scope has no definition for that type, the later lookups are skipped and no view model is
    // created.
    val gcuc: ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase = scope.get<ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase>()
    // GetMeUseCase comes from the profile feature; the same type is also requested by the
    // bind-chat-owner factory below.
    val gmuc: ir.braranix.app.features.profile.application.usecase.GetMeUseCase = scope.get<ir.braranix.app.features.profile.application.usecase.GetMeUseCase>()
    // SessionManager and AuthGate are both auth-feature types, so the home view model can be built
    // only where the auth bindings are reachable from this scope.
    val manager: ir.braranix.app.features.auth.data.SessionManager = scope.get<ir.braranix.app.features.auth.data.SessionManager>()
    // The arguments are positional and must follow the constructor's parameter order: catalog use
    // case, me use case, session manager, then auth gate, which is resolved inline as the last
    // argument.
    return ir.braranix.app.features.home.presentation.screen.home.HomeScreenViewModel(gcuc, gmuc, manager, scope.get<ir.braranix.app.features.auth.data.AuthGate>())
}

/**
 * Factory for apply incoming message use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_23(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase = ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for bind chat owner use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_24(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase {
    // The profile lookup runs before the ChatRepository lookup, so a missing profile binding fails
    // first and the repository is never requested.
    val gmuc: ir.braranix.app.features.profile.application.usecase.GetMeUseCase = scope.get<ir.braranix.app.features.profile.application.usecase.GetMeUseCase>()
    // Only these two dependencies are passed; the use case sees chat storage solely through the
    // ChatRepository interface type.
    return ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase(gmuc, scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())
}

/**
 * Factory for conversations use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_25(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase = ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for presence use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_26(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase = ir.braranix.app.features.messages.application.usecase.GetPresenceUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for mark-read use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_27(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase = ir.braranix.app.features.messages.application.usecase.MarkConversationReadUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for notify-typing use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_28(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase = ir.braranix.app.features.messages.application.usecase.NotifyTypingUseCase(scope.get<ir.braranix.app.features.messages.domain.ChatEventSource>())

/**
 * Factory for observe-events use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_29(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase = ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase(scope.get<ir.braranix.app.features.messages.domain.ChatEventSource>())

/**
 * Factory for observe-chat use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_30(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase = ir.braranix.app.features.messages.application.usecase.ObserveChatUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for send-message use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_31(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.SendMessageUseCase = ir.braranix.app.features.messages.application.usecase.SendMessageUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for start-conversation use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_32(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.StartConversationUseCase = ir.braranix.app.features.messages.application.usecase.StartConversationUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Factory for peer-block use case.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_33(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase = ir.braranix.app.features.messages.application.usecase.UpdatePeerBlockedUseCase(scope.get<ir.braranix.app.features.messages.domain.repository.ChatRepository>())

/**
 * Single for chat repository backed by the messages repository and the local store.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_34(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl {
    // The lookup is by the MessagesRepository interface rather than by MessagesRepositoryImpl, so
    // it succeeds only if the container binds that interface, for example to the instance produced
    // by the next factory.
    val repository: ir.braranix.app.features.messages.domain.repository.MessagesRepository = scope.get<ir.braranix.app.features.messages.domain.repository.MessagesRepository>()
    // ChatLocalStore is resolved inline after the remote repository, and both are handed to the
    // constructor in that order.
    return ir.braranix.app.features.messages.infrastructure.repository.ChatRepositoryImpl(repository, scope.get<ir.braranix.app.features.messages.domain.local.ChatLocalStore>())
}

/**
 * Single for messages repository using the app http client.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_35(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl = ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl(scope.get<io.ktor.client.HttpClient>())

/**
 * Single for the socket chat-event source.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_36(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource {
    // This is the same HttpClient type that the messages repository receives, so any
    // container-level configuration of that client applies to both.
    val client: io.ktor.client.HttpClient = scope.get<io.ktor.client.HttpClient>()
    // TokenStorage and RefreshTokenUseCase come from the auth feature, which makes the event
    // source depend on auth bindings as well as on the network client.
    val storage: ir.braranix.app.features.auth.data.TokenStorage = scope.get<ir.braranix.app.features.auth.data.TokenStorage>()
    // The constructor takes client, storage and refresh use case in that positional order, with
    // the refresh use case resolved last.
    return ir.braranix.app.features.messages.infrastructure.socket.KtorChatEventSource(client, storage, scope.get<ir.braranix.app.features.auth.application.usecase.RefreshTokenUseCase>())
}

/**
 * Factory for messages list presentation handler.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_37(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenHandler = ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenHandler()

/**
 * Factory for messages list view model with chat use-cases.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_38(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel {
    // This use case is built by the bind-chat-owner factory above, which pulls GetMeUseCase and
    // ChatRepository; building the view model therefore also triggers those lookups.
    val bcouc: ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase = scope.get<ir.braranix.app.features.messages.application.usecase.BindChatOwnerUseCase>()
    // Conversations and incoming-message use cases both resolve ChatRepository, which reaches
    // MessagesRepository and ChatLocalStore beneath it.
    val gcuc: ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase = scope.get<ir.braranix.app.features.messages.application.usecase.GetConversationsUseCase>()
    // Lookups run in the order bind owner, conversations, apply incoming, then observe events, so
    // a failure in any earlier one stops the later ones.
    val aimuc: ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase = scope.get<ir.braranix.app.features.messages.application.usecase.ApplyIncomingMessageUseCase>()
    // ObserveChatEventsUseCase resolves ChatEventSource rather than ChatRepository, so the list
    // view model depends on both the repository chain and the event source chain.
    return ir.braranix.app.features.messages.presentation.screen.messagesList.MessagesListScreenViewModel(bcouc, gcuc, aimuc, scope.get<ir.braranix.app.features.messages.application.usecase.ObserveChatEventsUseCase>())
}

/**
 * Factory for private chat presentation handler.
 */
private fun _get_ir_braranix_app_core_di_AppModule_lambda_0_39(scope: Scope, it: ParametersHolder): ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenHandler = ir.braranix.app.features.messages.presentation.screen.privateChat.PrivateChatScreenHandler()
