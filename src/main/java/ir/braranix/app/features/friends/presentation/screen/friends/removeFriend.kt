/*
 * Removes the given user as a friend by passing their userId to ManageFriendshipUseCase.remove and
 * returning its ApiResult unchanged.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.shared.friends.FriendDto

internal suspend fun removeFriend(manage: ManageFriendshipUseCase, user: FriendDto): ApiResult<Unit> = manage.remove(user.userId)
