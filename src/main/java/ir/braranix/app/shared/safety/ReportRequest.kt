package ir.braranix.app.shared.safety

import kotlinx.serialization.Serializable

/**
 * Request body for reporting a user, with optional [details].
 */
@Serializable
data class ReportRequest(
    val reportedUserId: String,
    val reason: ReportReason,
    val details: String? = null,
    /** Conversation that prompted the report, if any. */
    val conversationId: String? = null,
)
