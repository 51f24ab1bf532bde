/*
 * Shows the user's blocked accounts and lets them unblock each one, using use cases injected
 * through Koin. A LaunchedEffect keyed on reloadKey fetches the list into users. Any later
 * increment of reloadKey runs the fetch again. Column then picks loading, error, empty or list
 * content from users and error. Each unblock runs in the remembered scope: on success it filters
 * the entry out locally, and on failure it bumps reloadKey.
 */
package ir.braranix.app.features.players.presentation.screen.blockedUsers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.safety.application.BlockUserUseCase
import ir.braranix.app.features.safety.application.GetBlockedUsersUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.safety.BlockedUserDto

import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Shows the block list. Unblocking an entry drops it from the list once the server
 * confirms; on failure the list is reloaded.
 */
class BlockedUsersScreen : BaseSimpleScreen() {

    @Composable
    override fun Content(controllers: ScreenControllers) {
        val getBlockedUsers = koinInject<GetBlockedUsersUseCase>()
        val blockUser = koinInject<BlockUserUseCase>()
        val scope = rememberCoroutineScope()

        // Null means no list has loaded yet; an empty list means the server returned no blocked
        // users.
        var users by remember { mutableStateOf<List<BlockedUserDto>?>(null) }
        var error by remember { mutableStateOf<String?>(null) }
        // Its value carries no meaning; each increment exists only to restart the LaunchedEffect
        // below.
        var reloadKey by remember { mutableStateOf(0) }

        // Each change of reloadKey cancels the running fetch and starts a new one. A failed fetch
        // leaves any earlier list in place.
        LaunchedEffect(reloadKey) {
            error = null
            when (val result = getBlockedUsers.execute()) {
                is ApiResult.Success -> users = result.data
                else -> error = result.failureMessage()
            }
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp)
        ) {
            // The count shows 0 while loading or after a failed first load, since users is still
            // null then.
            BlockedUsersHeader(
                count = users?.size ?: 0,
                onBack = { controllers.navigation.pop() }
            )
            Spacer(Modifier.padding(top = 8.dp))

            // Copied into a local val so the when branches can smart-cast a delegated var.
            val list = users
            when {
                // Order matters: the error view appears only while no list exists, so a message
                // set while a list is shown does not replace it.
                list == null && error == null -> Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = AppColors.accent)
                }
                list == null -> AppErrorView(
                    message = error.orEmpty(),
                    onRetry = { reloadKey++ },
                    modifier = Modifier.weight(1f)
                )
                list.isEmpty() -> BlockedUsersEmptyState(modifier = Modifier.weight(1f))
                else -> LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    // Keying by userId keeps each row's identity when an entry is filtered out.
                    // Compose requires these keys to be unique.
                    items(list, key = { it.userId }) { user ->
                        BlockedUserRow(
                            user = user,
                            onUnblockClick = {
                                scope.launch {
                                    // The filter reads users when the call completes, not the list
                                    // captured here, so overlapping unblocks each remove their own
                                    // entry. For example, [A,B,C] becomes [A,C] and the header
                                    // drops from 3 to 2.
                                    when (val result = blockUser.unblock(user.userId)) {
                                        is ApiResult.Success ->
                                            users = users?.filterNot { it.userId == user.userId }
                                        else -> {
                                            error = result.failureMessage().also { reloadKey++ }
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
