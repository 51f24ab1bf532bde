@file:JvmName("CupPongControllerKt")

package ir.braranix.app.features.game.presentation.screen.cuppong

import kotlin.time.TimeSource

/**
 * Taken once, when this file's top-level state is first initialized, and shared by every
 * controller.
 */
private val clockStart = TimeSource.Monotonic.markNow()

/** Monotonic milliseconds since the clock start mark was taken. */
fun cupPongNowMs(): Long = clockStart.elapsedNow().inWholeMilliseconds
