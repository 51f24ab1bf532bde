/*
 * Carries a RoomActionError as an exception whose message is its messageFa.
 */
package ir.braranix.app.features.rooms.application.usecase

import ir.braranix.app.features.rooms.domain.model.RoomActionError

class RoomActionErrorException(
    val error: RoomActionError,
) : Exception(error.messageFa)
