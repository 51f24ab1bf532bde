package ir.braranix.app.shared.identity

import kotlinx.serialization.Serializable

/**
 * User-chosen display label.
 */
@Serializable
data class DisplayName(val value: String)
