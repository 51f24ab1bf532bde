/*
 * Forwards a user report to the safety repository after cleaning up the free-text details.
 */
package ir.braranix.app.features.safety.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.safety.domain.SafetyRepository
import ir.braranix.app.shared.safety.ReportReason
import org.koin.core.annotation.Factory

@Factory
public class ReportUserUseCase(private val repository: SafetyRepository) {
    /**
     * Details are trimmed, and blank text becomes null, so both "  " and "" are sent as no
     * details; conversationId defaults to null.
     */
    public suspend fun execute(
        userId: String,
        reason: ReportReason,
        details: String?,
        conversationId: String? = null,
    ): ApiResult<Unit> = repository.report(userId, reason, details?.trim()?.takeIf { it.isNotEmpty() }, conversationId)
}
