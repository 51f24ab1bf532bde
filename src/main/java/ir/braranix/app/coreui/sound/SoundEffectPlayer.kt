package ir.braranix.app.coreui.sound

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.haptics.GameFeedbackSettings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Plays a one-shot sound clip.
 */
public interface SoundEffectPlayer {
    /** Plays [wavBytes] (a WAV) once. Fire-and-forget. */
    public fun play(wavBytes: ByteArray)
}

/** Dice roll effect, played through [SoundEffectPlayer]. */
@Composable
fun rememberDiceRollSound(): () -> Unit = rememberSoundEffect("files/dice_roll.wav")

/** Short step sound for a moving piece. */
@Composable
fun rememberPieceStepSound(): () -> Unit = rememberSoundEffect("files/piece_step.wav")

/** Sound played when a piece captures another. */
@Composable
fun rememberPieceCaptureSound(): () -> Unit = rememberSoundEffect("files/piece_capture.wav")

/** Tree fanfare sound. */
@Composable
fun rememberTreeFanfareSound(): () -> Unit = rememberSoundEffect("files/tree_fanfare.wav")

/** Sound played when it is the local player's turn. */
@Composable
fun rememberYourTurnSound(): () -> Unit = rememberSoundEffect("files/your_turn.wav")

/** Sound played when a game is won. */
@Composable
fun rememberGameWinSound(): () -> Unit = rememberSoundEffect("files/game_win.wav")

/** Sound played when a game is lost. */
@Composable
fun rememberGameLoseSound(): () -> Unit = rememberSoundEffect("files/game_lose.wav")

/** Sound played for a correct guess. */
@Composable
fun rememberGuessCorrectSound(): () -> Unit = rememberSoundEffect("files/guess_correct.wav")

/** Sound played for a wrong guess. */
@Composable
fun rememberGuessWrongSound(): () -> Unit = rememberSoundEffect("files/guess_wrong.wav")

/** Basketball bounce sound. */
@Composable
fun rememberBasketballBounceSound(): () -> Unit = rememberSoundEffect("files/basketball_bounce.wav")

/** Basketball rim hit sound. */
@Composable
fun rememberBasketballRimSound(): () -> Unit = rememberSoundEffect("files/basketball_rim.wav")

/** Basketball net swish sound. */
@Composable
fun rememberBasketballSwishSound(): () -> Unit = rememberSoundEffect("files/basketball_swish.wav")

/** Ping pong table bounce sound. */
@Composable
fun rememberPingPongBounceSound(): () -> Unit = rememberSoundEffect("files/pingpong_bounce.wav")

/** Ping pong racket hit sound. */
@Composable
fun rememberPingPongHitSound(): () -> Unit = rememberSoundEffect("files/pingpong_hit.wav")

/** Whoosh played for a throw. */
@Composable
fun rememberThrowSound(): () -> Unit = rememberSoundEffect("files/throw_whoosh.wav")

/**
 * Returns a callback that plays the bundled clip at [resourcePath] when sound is enabled.
 * The clip is loaded eagerly and cached; load failures are logged and the clip is skipped.
 */
@Composable
fun rememberSoundEffect(resourcePath: String): () -> Unit {
    val player = rememberSoundEffectPlayer()
    val scope = rememberCoroutineScope()
    // One slot shared by the preload and every play, so the clip is read at most once while it
    // keeps loading successfully.
    val bytesHolder = remember(resourcePath) { arrayOfNulls<ByteArray>(1) }
    // Preloads once when entering composition, so the first play usually finds the bytes already
    // cached.
    LaunchedEffect(Unit) {
        loadBytes(resourcePath, bytesHolder)
    }
    // Keyed so callers get the same callback across recompositions.
    return remember(player, scope, resourcePath) {
        {
            // The setting is read at play time, so toggling sound takes effect without
            // recomposing.
            if (GameFeedbackSettings.soundEnabled) {
                scope.launch {
                    // If the preload has not finished or failed, this reads the clip itself; on
                    // failure nothing plays.
                    val bytes = loadBytes(resourcePath, bytesHolder) ?: return@launch
                    player.play(bytes)
                }
            }
        }
    }
}

private suspend fun loadBytes(resourcePath: String, holder: Array<ByteArray?>): ByteArray? {
    holder[0]?.let { return it }
    return try {
        Res.readBytes(resourcePath).also { holder[0] = it }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // A failure is not cached, so the next play tries the read again.
        println("Dice sound: failed to load $resourcePath: $e")
        null
    }
}
