@file:JvmName("BasketballControllerKt")

package ir.braranix.app.features.game.presentation.screen.basketball

import kotlin.jvm.JvmName
import kotlin.time.TimeSource

// Monotonic origin captured at class-init time.
private val clockStart = TimeSource.Monotonic.markNow()

// Elapsed time since the clock start mark, in whole milliseconds.
internal fun basketballNowMs(): Long = clockStart.elapsedNow().inWholeMilliseconds
