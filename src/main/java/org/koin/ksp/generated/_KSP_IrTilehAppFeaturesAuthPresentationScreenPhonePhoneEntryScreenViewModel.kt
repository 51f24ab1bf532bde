/*
 * Marker recording PhoneEntryScreenViewModel in the app module, bound to BaseViewModel; its only
 * dependency, RequestOtpUseCase, resolves through AuthRepository to AuthRepositoryImpl.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.presentation.screen.phone.PhoneEntryScreenViewModel",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["requestOtpUseCase:ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase"],
    binds = ["ir.braranix.app.coreui.screen.base.BaseViewModel"]
)
public class _KSP_IrTilehAppFeaturesAuthPresentationScreenPhonePhoneEntryScreenViewModel
