/*
 * Accepts a friend request from the given user by passing their userId to
 * ManageFriendshipUseCase.accept and returning its ApiResult.
 */
package ir.braranix.app.features.friends.presentation.screen.friends

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.friends.application.ManageFriendshipUseCase
import ir.braranix.app.shared.friends.FriendDto

internal suspend fun acceptFriend(manage: ManageFriendshipUseCase, user: FriendDto): ApiResult<Unit> = manage.accept(user.userId)
