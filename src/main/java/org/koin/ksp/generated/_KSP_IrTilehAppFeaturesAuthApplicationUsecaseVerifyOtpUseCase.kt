/*
 * Marker recording VerifyOtpUseCase in the app module with an AuthRepository dependency; among
 * these definitions only OtpEntryScreenViewModel lists it.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "ir.braranix.app.features.auth.application.usecase.VerifyOtpUseCase",
    moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
    dependencies = ["repository:ir.braranix.app.features.auth.domain.repository.AuthRepository"]
)
public class _KSP_IrTilehAppFeaturesAuthApplicationUsecaseVerifyOtpUseCase
