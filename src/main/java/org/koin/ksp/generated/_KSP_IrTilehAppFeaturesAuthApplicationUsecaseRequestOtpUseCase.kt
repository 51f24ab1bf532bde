/*
 * Marker recording RequestOtpUseCase in the app module, depending on AuthRepository; the
 * phone-entry and OTP-entry view models both require it.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.application.usecase.RequestOtpUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.auth.domain.repository.AuthRepository"]
)
public class _KSP_IrTilehAppFeaturesAuthApplicationUsecaseRequestOtpUseCase
