/*
 * Contract for the user-safety calls made by the use cases: listing blocked users, blocking,
 * unblocking and reporting, each suspending and returning an ApiResult.
 */
package ir.braranix.app.features.safety.domain

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.shared.safety.BlockedUserDto
import ir.braranix.app.shared.safety.ReportReason

public interface SafetyRepository {
    public suspend fun blockedUsers(): ApiResult<List<BlockedUserDto>>

    public suspend fun block(userId: String): ApiResult<Unit>

    public suspend fun unblock(userId: String): ApiResult<Unit>

    /**
     * details and conversationId may be null, and ReportUserUseCase passes null rather than blank
     * details.
     */
    public suspend fun report(
        userId: String,
        reason: ReportReason,
        details: String?,
        conversationId: String?,
    ): ApiResult<Unit>
}
