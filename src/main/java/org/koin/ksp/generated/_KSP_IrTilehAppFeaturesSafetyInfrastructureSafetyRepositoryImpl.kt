/*
 * Empty marker class whose annotation records SafetyRepositoryImpl, which needs a Ktor HttpClient,
 * and binds it to SafetyRepository, the interface the three safety use cases above require.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.safety.infrastructure.SafetyRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = ["ir.braranix.app.features.safety.domain.SafetyRepository"])
public class _KSP_IrTilehAppFeaturesSafetyInfrastructureSafetyRepositoryImpl
