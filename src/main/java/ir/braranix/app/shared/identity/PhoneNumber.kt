/*
 * Keeps the String exactly as given, and kotlinx.serialization encodes it as an object with a
 * value field.
 */
package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumber(val value: String)
