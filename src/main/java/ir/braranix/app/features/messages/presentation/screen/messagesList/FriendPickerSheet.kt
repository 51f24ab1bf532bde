/*
 * Shows a bottom sheet of the user's friends, fetched through the injected use case and optionally
 * narrowed by a search query typed into a field that the header button toggles. Remembered state
 * holds the loaded list, an error message, a reload counter, the search toggle and the query. A
 * LaunchedEffect keyed on the counter and the query refetches whenever either changes. The body
 * then shows an error with retry, a spinner, an empty message or a list whose rows hand the chosen
 * friend to onPick.
 */
package ir.braranix.app.features.messages.presentation.screen.messagesList

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppGlassListRow
import ir.braranix.app.coreui.component.AppTextField
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.overlay.bottomsheet.AppModalBottomSheet
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.friends.application.GetFriendsUseCase
import ir.braranix.app.features.safety.application.failureMessage
import ir.braranix.app.shared.friends.FriendDto

import kotlinx.coroutines.delay

import org.koin.compose.koinInject

/**
 * Friend picker showing friends loaded via [GetFriendsUseCase] with a search
 * field, in the shared modal bottom sheet.
 */
@Composable
fun FriendPickerSheet(
    onDismiss: () -> Unit,
    onPick: (FriendDto) -> Unit,
) {
    val getFriends = koinInject<GetFriendsUseCase>()
    // Null means no fetch has succeeded yet. A later failure sets error but leaves the last list
    // in place, so the error view appears only before the first success.
    var friends by remember { mutableStateOf<List<FriendDto>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Has no meaning beyond changing: incrementing it from the retry button restarts the effect
    // with the same query.
    var reloadKey by remember { mutableStateOf(0) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }

    // A key change cancels the running coroutine, so the delay works as a debounce. Typing "a"
    // then "ab" within 300 ms cancels the "a" call while it waits, and only "ab" is sent. A blank
    // query, such as the first load or a closed search, is fetched at once.
    LaunchedEffect(reloadKey, query) {
        // Debounce the server search a touch while typing.
        if (query.isNotBlank()) delay(300)
        // Only the error is cleared here. The previous list stays visible while the new request
        // runs.
        error = null
        when (val r = getFriends.friends(query)) {
            is ApiResult.Success -> friends = r.data
            else -> error = r.failureMessage()
        }
    }

    AppModalBottomSheet(onDismissRequest = onDismiss) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("دوستان", color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            // Closing search also resets the query, which changes an effect key and reloads the
            // unfiltered list.
            IconButton(onClick = { searching = !searching; if (!searching) query = "" }) {
                Icon(
                    if (searching) Icons.Default.Close else Icons.Default.Search,
                    contentDescription = "جستجو",
                )
            }
        }
        if (searching) {
            AppTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = "جستجو با نام، تگ یا شماره تلفن",
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            )
        }

        // Copied into a local so the null checks below smart-cast; a delegated state property
        // cannot be smart-cast.
        val current = friends
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = 160.dp, max = 480.dp), contentAlignment = Alignment.Center) {
            when {
                // Reached only while nothing has loaded and the last fetch failed.
                current == null && error != null -> AppErrorView(message = error ?: "", onRetry = { reloadKey++ })
                current == null -> CircularProgressIndicator(color = AppColors.accent)
                // A blank query means the whole list is empty; otherwise only the search matched
                // nothing.
                current.isEmpty() -> Text(
                    if (current.isEmpty() && query.isBlank()) "هنوز دوستی نداری" else "دوستی پیدا نشد",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                else -> LazyColumn(
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Lazy list keys must be unique, so each userId is expected at most once in
                    // the result.
                    items(current, key = { it.userId }) { f ->
                        AppGlassListRow(
                            title = f.displayName,
                            subtitle = f.tag,
                            leading = {
                                AppAvatar(
                                    avatarId = f.avatarId,
                                    size = 44.dp,
                                    ringColor = ringColorFor(f.avatarId),
                                )
                            },
                            onClick = { onPick(f) },
                        )
                    }
                }
            }
        }
    }
}
