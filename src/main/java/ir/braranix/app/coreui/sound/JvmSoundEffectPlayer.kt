package ir.braranix.app.coreui.sound

import java.io.ByteArrayInputStream
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.LineEvent

/**
 * Plays a sound clip through a javax.sound [javax.sound.sampled.Clip], closing it once playback
 * stops. Fire-and-forget; errors are swallowed.
 */
internal object JvmSoundEffectPlayer : SoundEffectPlayer {
    override fun play(wavBytes: ByteArray) {
        runCatching {
            val clip = AudioSystem.getClip()
            // Registered before start so the STOP at playback end closes the clip and frees its
            // audio line.
            clip.addLineListener { if (it.type == LineEvent.Type.STOP) clip.close() }
            clip.open(AudioSystem.getAudioInputStream(ByteArrayInputStream(wavBytes)))
            clip.start()
        }
    }
}
