package org.koin.ksp.generated

import io.ktor.client.HttpClient
import ir.braranix.app.core.di.AppModule
import ir.braranix.app.core.realtime.RealtimeClient
import ir.braranix.app.core.realtime.RealtimeClientImpl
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
import ir.braranix.app.features.messages.domain.local.ChatLocalStore
import ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase
import ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase
import ir.braranix.app.features.push.application.UnregisterPushTokenUseCase
import ir.braranix.app.shared.users.MeResponse
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

// A fresh module instance is built on every access.
public val ir_braranix_app_core_di_AppModule: Module get() = module {
      // The bind makes a request for RealtimeClient return this same singleton. Its
      // RefreshTokenUseCase is a factory, so the singleton keeps the one instance it was given
      // when it was first created.
      single<RealtimeClientImpl>() { _ ->
          RealtimeClientImpl(get<HttpClient>(), get<TokenStorage>(), get<RefreshTokenUseCase>())
      } bind (RealtimeClient::class)

      single<AppUpdateManager>() { _ ->
          AppUpdateManager(get<HttpClient>())
      }

      factory<LogoutUseCase>() { _ ->
          LogoutUseCase(get<AuthRepository>())
      }

      // As a factory, every get returns a new use case. Each singleton that depends on it keeps
      // its own copy.
      factory<RefreshTokenUseCase>() { _ ->
          RefreshTokenUseCase(get<AuthRepository>())
      }

      factory<RequestOtpUseCase>() { _ ->
          RequestOtpUseCase(get<AuthRepository>())
      }

      factory<VerifyOtpUseCase>() { _ ->
          VerifyOtpUseCase(get<AuthRepository>())
      }

      single<AuthGate>() { _ ->
          AuthGate(get<SessionManager>())
      }

      // This is a singleton, but its use cases are factories. It holds the instances resolved the
      // first time it is created, and AuthGate and both auth view models share it.
      single<SessionManager>() { _ ->
          SessionManager(
              get<TokenStorage>(),
              get<RefreshTokenUseCase>(),
              get<LogoutUseCase>(),
              get<ChatLocalStore>(),
              get<UnregisterPushTokenUseCase>()
          )
      }

      // AuthRepository resolves to this one instance, so all four auth use cases share it even
      // though each use case is built fresh.
      single<AuthRepositoryImpl>() { _ ->
          AuthRepositoryImpl(get<HttpClient>())
      } bind (AuthRepository::class)

      // Handlers take no dependencies, and every resolution gives a new instance, so no state is
      // shared between screens.
      factory<FirstTimeSetupScreenHandler>() { _ ->
          FirstTimeSetupScreenHandler()
      }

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
      }

      factory<OtpEntryScreenHandler>() { _ ->
          OtpEntryScreenHandler()
      }

      // Runtime parameters: the phone number and the resend countdown in seconds.
      factory<OtpEntryScreenViewModel>() { (phone: String, resendAvailableInSeconds: Int) ->
          OtpEntryScreenViewModel(
              get<VerifyOtpUseCase>(),
              get<RequestOtpUseCase>(),
              get<SessionManager>(),
              phone,
              resendAvailableInSeconds
          )
      }

      factory<PhoneEntryScreenHandler>() { _ ->
          PhoneEntryScreenHandler()
      }

      // Unlike the OTP and setup view models, this one needs no runtime parameters.
      factory<PhoneEntryScreenViewModel>() { _ ->
          PhoneEntryScreenViewModel(get<RequestOtpUseCase>())
      }

      factory<GetCatalogUseCase>() { _ ->
          GetCatalogUseCase(get<CatalogRepository>())
      }

      // CatalogRepository resolves to this singleton through the bind.
      single<CatalogRepositoryImpl>() { _ ->
          CatalogRepositoryImpl(get<HttpClient>())
      } bind (CatalogRepository::class)

      factory<GetFriendsUseCase>() { _ ->
          GetFriendsUseCase(get<FriendsRepository>())
      }

      factory<GetFriendshipStatusUseCase>() { _ ->
          GetFriendshipStatusUseCase(get<FriendsRepository>())
      }

      factory<ManageFriendshipUseCase>() { _ ->
          ManageFriendshipUseCase(get<FriendsRepository>())
      }

      // The bind makes all three friends use cases share this single repository.
      single<FriendsRepositoryImpl>() { _ ->
          FriendsRepositoryImpl(get<HttpClient>())
      } bind (FriendsRepository::class)
}

/**
 * The receiver is not used. Each read goes through the top-level getter and returns a new Module.
 */
public val AppModule.module: Module get() = ir_braranix_app_core_di_AppModule
