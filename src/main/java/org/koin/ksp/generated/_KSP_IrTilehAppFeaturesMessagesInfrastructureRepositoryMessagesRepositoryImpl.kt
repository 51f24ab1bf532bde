/*
 * Records Koin metadata for MessagesRepositoryImpl, which is built from a Ktor HttpClient named
 * client and bound as MessagesRepository.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * That binding is the type ChatRepositoryImpl requests through its remote parameter.
 */
@MetaDefinition(
  value = "ir.braranix.app.features.messages.infrastructure.repository.MessagesRepositoryImpl",
  moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule",
  dependencies = [
    "client:io.ktor.client.HttpClient",
  ],
  binds = [
    "ir.braranix.app.features.messages.domain.repository.MessagesRepository",
  ],
)
class _KSP_IrTilehAppFeaturesMessagesInfrastructureRepositoryMessagesRepositoryImpl
