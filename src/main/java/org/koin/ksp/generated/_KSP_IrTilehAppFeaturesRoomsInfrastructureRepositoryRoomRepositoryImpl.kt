/*
 * Empty marker class whose annotation records RoomRepositoryImpl, which needs a Ktor HttpClient
 * named client, and binds it to the RoomRepository interface that the by-code use cases above
 * depend on.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition("ir.braranix.app.features.rooms.infrastructure.repository.RoomRepositoryImpl", moduleTagId = "mq4i19:IrTilehAppCoreDiAppModule", dependencies = ["client:io.ktor.client.HttpClient"], binds = ["ir.braranix.app.features.rooms.domain.repository.RoomRepository"])
public class _KSP_IrTilehAppFeaturesRoomsInfrastructureRepositoryRoomRepositoryImpl
