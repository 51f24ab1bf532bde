package ir.braranix.app.shared.safety

import kotlinx.serialization.Serializable

/**
 * Reason given when reporting a user — serialized as enum names.
 */
@Serializable
enum class ReportReason {
    /**
     * Constant names are the serialized values, so renaming one changes the wire format.
     */
    SPAM,
    HARASSMENT,
    INAPPROPRIATE,
    OTHER,
}
