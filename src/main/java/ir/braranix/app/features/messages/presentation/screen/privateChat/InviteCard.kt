/*
 * Renders a tappable card for a room invite code. The card looks the room up by code, picks its
 * game from the catalog, and shows a cover, title, seat count and join label. The resolved state
 * is kept in a file-level cache keyed by code, so the card skips the lookup when it is shown again
 * for the same code. Tapping publishes the code to InviteLinks.pendingCode.
 */
package ir.braranix.app.features.messages.presentation.screen.privateChat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.catalog.application.usecase.GetCatalogUseCase
import ir.braranix.app.features.catalog.presentation.resolveGameCover
import ir.braranix.app.features.rooms.application.usecase.PreviewRoomByCodeUseCase
import ir.braranix.app.platform.InviteLinks
import ir.braranix.app.shared.rooms.RoomStatus
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Holds every resolved non-Loading state, including Unavailable, and entries are never removed. A
 * failed lookup is therefore not retried for that code while this map lives.
 */
private val previewCache = mutableMapOf<String, InviteState>()

@Composable
internal fun InviteCard(
    code: String,
    modifier: Modifier = Modifier,
) {
    val previewUseCase = koinInject<PreviewRoomByCodeUseCase>()
    val catalog = koinInject<GetCatalogUseCase>()
    // Keyed on code, so a new code gets fresh state. The state is seeded from the cache, and a
    // cache hit starts already resolved.
    var state by remember(code) {
        mutableStateOf(previewCache[code] ?: InviteState.Loading)
    }

    LaunchedEffect(code) {
        // A cached state is anything but Loading, so this return skips the network call entirely.
        if (state !is InviteState.Loading) return@LaunchedEffect
        state = when (val result = previewUseCase.execute(code)) {
            is ApiResult.Success -> {
                val room = result.data
                // Only a room still in WAITING can be joined; any other status shows as closed.
                if (room.status != RoomStatus.WAITING) {
                    InviteState.Closed
                } else {
                    // Uses the cached catalog first and fetches only when none is cached. If the
                    // fetch fails or no game matches room.gameId, game is null. The card still
                    // goes Active, with the fallback title and no cover.
                    val game = (
                        catalog.cached()?.games
                            ?: (catalog.execute() as? ApiResult.Success)?.data?.games
                        )?.firstOrNull { it.id == room.gameId }
                    InviteState.Active(room, game)
                }
            }
            is ApiResult.ServerError -> InviteState.Closed
            else -> InviteState.Unavailable
        }
        // Stores the outcome so later cards with the same code render it without loading.
        if (state !is InviteState.Loading) previewCache[code] = state
    }

    val active = state as? InviteState.Active
    // Active and Unavailable cards can be tapped, but Loading and Closed cards cannot.
    val clickable = active != null || state is InviteState.Unavailable
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface)
            .clickable(enabled = clickable) { InviteLinks.pendingCode.value = code },
    ) {
        // A cover image appears only when the room is Active, its game was found, and
        // resolveGameCover returns non-null for the game's coverKey.
        val cover = active?.game?.coverKey?.let(::resolveGameCover)
        if (cover != null) {
            Image(
                painter = painterResource(cover),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(120.dp),
                contentScale = ContentScale.Crop,
            )
        } else {
            // An empty 64dp band stands in for the missing cover so the card keeps a header area.
            Row(
                modifier = Modifier.fillMaxWidth().height(64.dp).background(AppColors.surfaceVariant),
                verticalAlignment = Alignment.CenterVertically,
            ) {
            }
        }
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // For Active, the title is the game's nameFa, falling back to the generic invite text
            // when the game is unknown.
            val title = when (state) {
                InviteState.Loading -> "…"
                InviteState.Closed -> "این لابی بسته شده"
                InviteState.Unavailable -> "دعوت به بازی"
                is InviteState.Active -> active?.game?.nameFa ?: "دعوت به بازی"
            }
            Text(
                text = title,
                color = if (state is InviteState.Closed) AppColors.textSecondary else AppColors.text,
                style = MaterialTheme.typography.titleSmall,
            )
            if (active != null) {
                // Shows the player count over the maximum, for example 3/4, followed by the
                // owner's name.
                Text(
                    text = "${active.room.playerCount}/${active.room.maxPlayers} نفر · " +
                        active.room.ownerName,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The join label appears exactly when the card accepts taps.
            if (clickable) {
                Text(
                    text = "ورود به لابی",
                    color = AppColors.accent,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
