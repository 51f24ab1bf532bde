/*
 * Empty marker class whose annotation records SettingsScreenViewModel under the app module tag and
 * binds it as BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The dependencies are GetMeUseCase from profile, SessionManager and AuthGate from auth, and
 * SubscriptionManager, which is recorded below with its own SessionManager dependency.
 */
@MetaDefinition("ir.braranix.app.features.settings.presentation.screen.settings.SettingsScreenViewModel", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["getMeUseCase:ir.braranix.app.features.profile.application.usecase.GetMeUseCase","sessionManager:ir.braranix.app.features.auth.data.SessionManager","authGate:ir.braranix.app.features.auth.data.AuthGate","subscriptionManager:ir.braranix.app.features.subscription.application.SubscriptionManager"], binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"])
public class _KSP_IrTilehAppFeaturesSettingsPresentationScreenSettingsSettingsScreenViewModel
