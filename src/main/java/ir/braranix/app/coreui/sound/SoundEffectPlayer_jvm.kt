package ir.braranix.app.coreui.sound

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
@Composable
public actual fun rememberSoundEffectPlayer(): SoundEffectPlayer = JvmSoundEffectPlayer
