@file:JvmName("JoinRoomUseCaseKt")

package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.core.realtime.RoomCommandException
import ir.braranix.app.features.rooms.domain.model.RoomActionError

// Wraps room command failures as domain action errors; other errors pass through.
fun toActionError(error: Throwable): Throwable =
    if (error is RoomCommandException) RoomActionErrorException(RoomActionError.from(error)) else error
