/*
 * Marker recording FirstTimeSetupScreenViewModel in the app module, bound to BaseViewModel, with
 * dependencies on avatar and profile-update use cases and SessionManager.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * GetAvatarsUseCase and UpdateMeUseCase come from the profile feature, so this setup screen draws
 * on profile definitions as well as auth.
 */
@MetaDefinition(
    value = "ir.braranix.app.features.auth.presentation.screen.firstTimeSetup.FirstTimeSetupScreenViewModel",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["getAvatarsUseCase:ir.braranix.app.features.profile.application.usecase.GetAvatarsUseCase", "updateMeUseCase:ir.braranix.app.features.profile.application.usecase.UpdateMeUseCase", "sessionManager:ir.braranix.app.features.auth.data.SessionManager"],
    binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"]
)
public class _KSP_IrTilehAppFeaturesAuthPresentationScreenFirstTimeSetupFirstTimeSetupScreenViewModel
