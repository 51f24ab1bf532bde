/*
 * Lists the three states a catalog game can have, serialized by constant name.
 */
package ir.braranix.app.shared.catalog

import kotlinx.serialization.Serializable

@Serializable
enum class GameStatus { AVAILABLE, COMING_SOON, DISABLED }
