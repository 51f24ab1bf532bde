/*
 * Renders one open room as a card: the owner's avatar, the owner's name above a row of seat dots,
 * and a join button, all on a glass surface. RoomCard lays out the row and hands the player counts
 * to SeatIndicator, which draws the dots and chooses between a warning chip and a count label.
 * RoomCardSkeleton repeats the same paddings, spacing and sizes with placeholder boxes, so the
 * loading state keeps the card's shape.
 */
package ir.braranix.app.features.rooms.presentation.screen.openRooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppAvatar
import ir.braranix.app.coreui.component.AppChip
import ir.braranix.app.coreui.component.AppChipVariant
import ir.braranix.app.coreui.component.AppGlassSurface
import ir.braranix.app.coreui.component.AppSecondaryButton
import ir.braranix.app.coreui.component.AppSkeletonBox
import ir.braranix.app.coreui.component.ringColorFor
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.shared.rooms.RoomSummaryDto

@Composable
fun RoomCard(
    room: RoomSummaryDto,
    onJoinClick: () -> Unit,
    joining: Boolean = false,
    modifier: Modifier = Modifier,
) {
    AppGlassSurface(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier             = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            // The avatar and its ring colour take the same key, the avatar URL, falling back to
            // the owner id when the URL is null.
            AppAvatar(
                avatarId = room.ownerAvatarUrl ?: room.ownerId,
                ringColor = ringColorFor(room.ownerAvatarUrl ?: room.ownerId),
                size = 44.dp,
            )

            // Weight 1f gives this column all width left over after the avatar and the button,
            // which pushes the button to the row's end.
            Column(
                modifier            = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text  = room.ownerName,
                    style = MaterialTheme.typography.bodyLarge,
                    color = AppColors.text,
                )
                SeatIndicator(occupied = room.playerCount, total = room.maxPlayers)
            }

            // While joining is true the label becomes an ellipsis; the click callback is passed
            // unchanged in both cases.
            AppSecondaryButton(
                text     = if (joining) "..." else "عضویت",
                onClick  = onJoinClick,
            )
        }
    }
}

@Composable
private fun SeatIndicator(occupied: Int, total: Int) {
    // Negative when occupied exceeds total; it is then not 1, so the count label is shown.
    val free = total - occupied

    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // One dot per seat; taken seats use the accent color.
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
            // One dot per seat index: with total 4 and occupied 3, dots 0 to 2 take the accent
            // colour and dot 3 the outline colour. A total of zero or less draws no dots.
            repeat(total) { i ->
                val color = if (i < occupied) AppColors.accent else AppColors.outline
                Box(Modifier.size(6.dp).background(color, CircleShape))
            }
        }
        // Exactly one free seat swaps the count label for a warning chip. With 3 of 4 seats taken,
        // free is 1 and the chip shows. With 2 of 4 taken, the label shows the occupied count,
        // then the total.
        if (free == 1) {
            AppChip(text = "۱ جای خالی", variant = AppChipVariant.Warning)
        } else {
            Text(text = "$occupied از $total", style = MaterialTheme.typography.labelSmall, color = AppColors.textSecondary)
        }
    }
}

@Composable
private fun RoomCardSkeleton(modifier: Modifier = Modifier) {
    AppGlassSurface(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier          = Modifier.padding(horizontal = 14.dp, vertical = 12.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A 44dp square with a 22dp radius is a circle the size of the avatar.
            AppSkeletonBox(width = 44.dp, height = 44.dp, radius = 22.dp)
            // Two bars stand in for the owner name and the seat line.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                AppSkeletonBox(width = 100.dp, height = 14.dp, radius = 4.dp)
                AppSkeletonBox(width = 80.dp, height = 12.dp, radius = 4.dp)
            }
            // A pill-shaped block fills the join button's slot.
            AppSkeletonBox(width = 80.dp, height = 36.dp, radius = 18.dp)
        }
    }
}
