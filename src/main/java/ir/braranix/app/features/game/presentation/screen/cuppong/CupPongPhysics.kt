/*
 * Picks a throw for the computer opponent. It samples random throws, round-trips each through the
 * codec and runs the throw simulation against the cups, which sorts every sample into scoring or
 * missing. A draw against the accuracy then decides whether to return a scoring sample. Otherwise
 * a missing one is preferred, with a fixed straight throw as the last fallback.
 */
package ir.braranix.app.features.game.presentation.screen.cuppong

import ir.braranix.app.shared.engine.games.cuppong.Cup
import ir.braranix.app.shared.engine.games.cuppong.CupPongCodec
import ir.braranix.app.shared.engine.games.cuppong.ThrowOutcome
import ir.braranix.app.shared.engine.games.cuppong.simulateThrow
import ir.braranix.app.shared.engine.ruleset.Command

import kotlin.random.Random

/**
 * Power is sampled in 0.35 to 1.0; for example, nextFloat 0.5 gives 0.35 + 0.5 × 0.65 = 0.675.
 */
private const val POWER_MIN = 0.35f
private const val POWER_RANGE = 0.65f

/**
 * Angle is sampled in -0.8 to 0.8.
 */
private const val ANGLE_SCALE = 0.8f

/**
 * AI opponent: samples random throws, runs the simulation on each, and picks a
 * scoring one with probability [accuracy], otherwise prefers a missing one.
 */

private const val BOT_SAMPLES = 60

fun chooseBotThrow(cups: List<Cup>, accuracy: Float, random: Random): Command.ChooseOption {
    val scoring = ArrayList<Command.ChooseOption>()
    val missing = ArrayList<Command.ChooseOption>()
    repeat(BOT_SAMPLES) {
        val cmd = CupPongCodec.encode(
            POWER_MIN + random.nextFloat() * POWER_RANGE,
            (random.nextFloat() * 2f - 1f) * ANGLE_SCALE,
        )
        // The simulated vector comes from the decoded command, so classification matches exactly
        // what the command carries.
        val t = CupPongCodec.decode(cmd.optionId)!!.throwVector
        if (simulateThrow(cups, t) is ThrowOutcome.Scored) scoring.add(cmd) else missing.add(cmd)
    }
    // Because nextFloat is in [0, 1), accuracy 0 never asks for a score and accuracy 1 always
    // does.
    val wantScore = random.nextFloat() < accuracy
    return when {
        wantScore && scoring.isNotEmpty() -> scoring.random(random)
        // Reached when no score is wanted or no sample scored.
        missing.isNotEmpty() -> missing.random(random)
        scoring.isNotEmpty() -> scoring.random(random)
        else -> CupPongCodec.encode(0.7f, 0f)
    }
}
