/*
 * Marker recording OtpEntryScreenViewModel in the app module, bound to BaseViewModel.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * It needs VerifyOtpUseCase and RequestOtpUseCase, both backed by AuthRepository, plus
 * SessionManager, whose own dependencies include TokenStorage from the platform module.
 */
@MetaDefinition(
    value = "ir.braranix.app.features.auth.presentation.screen.otp.OtpEntryScreenViewModel",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["verifyOtpUseCase:ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase", "requestOtpUseCase:ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase", "sessionManager:ir.braranix.app.features.auth.data.SessionManager"],
    binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"]
)
public class _KSP_IrTilehAppFeaturesAuthPresentationScreenOtpOtpEntryScreenViewModel
