package ir.braranix.app.platform

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * A random identifier generated once when this property is first initialized
 * in the running process.
 */
@OptIn(ExperimentalUuidApi::class)
val deviceId: String = Uuid.random().toString()
