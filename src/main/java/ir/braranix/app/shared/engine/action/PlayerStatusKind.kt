/*
 * Defines the five serializable states a player can be in.
 */
package ir.braranix.app.shared.engine.action

import kotlinx.serialization.Serializable

/**
 * Entries serialize by constant name, so renaming one changes the encoded form.
 */
@Serializable
enum class PlayerStatusKind { PLAYING, SKIPPING, JAILED, LEFT, FINISHED }
