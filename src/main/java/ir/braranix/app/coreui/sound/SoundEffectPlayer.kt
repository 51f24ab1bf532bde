package ir.braranix.app.coreui.sound

/**
 * Plays a one-shot sound clip.
 */
public interface SoundEffectPlayer {
    /** Plays [wavBytes] (a WAV) once. Fire-and-forget. */
    public fun play(wavBytes: ByteArray)
}
