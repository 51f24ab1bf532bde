/*
 * Gives JVM composables the one shared JvmSoundEffectPlayer object for playing clips.
 */
package ir.braranix.app.coreui.sound

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
@Composable
public fun rememberSoundEffectPlayer(): SoundEffectPlayer = JvmSoundEffectPlayer
