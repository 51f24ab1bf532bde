/*
 * Empty marker class whose annotation records BlockUserUseCase under the app module tag, with one
 * dependency: a SafetyRepository named repository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.safety.application.BlockUserUseCase", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["repository:ir.braranix.app.features.safety.domain.SafetyRepository"])
public class _KSP_IrTilehAppFeaturesSafetyApplicationBlockUserUseCase
