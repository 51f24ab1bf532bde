/*
 * Wraps a user identifier string in a serializable type that compares by value.
 */
package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

@Serializable
data class UserId(val value: String)
