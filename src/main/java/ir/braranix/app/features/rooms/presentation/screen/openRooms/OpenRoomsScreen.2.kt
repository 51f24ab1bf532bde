package ir.braranix.app.features.rooms.presentation.screen.openRooms

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppChip
import ir.braranix.app.coreui.component.AppChipVariant
import ir.braranix.app.coreui.component.AppErrorView
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_arrow_right
import ir.braranix.app.coreui.generated.resources.titanic_cover_wide
import ir.braranix.app.coreui.theme.AppColors
import ir.braranix.app.features.catalog.presentation.resolveGameCover
import ir.braranix.app.shared.catalog.GameDto
import org.jetbrains.compose.resources.painterResource

@Composable
private fun GameHeader(game: GameDto, onBackClick: (() -> Unit)?) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 12.dp)) {
        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
            val coverRes = resolveGameCover(game.coverKey)
            // Titanic and games without their own cover use the wide fallback art
            val isWide = game.id == "titanic" || coverRes == null
            // The non-null assertion cannot throw: isWide is true whenever coverRes is null, so
            // this branch only runs with a resolved cover.
            val finalCover = if (isWide) Res.drawable.titanic_cover_wide else coverRes!!
            // The 16:9 ratio sets the height from the width, and heightIn caps it at 240dp on wide
            // screens. Crop then trims the image to fill that box without distortion.
            Image(
                painter = painterResource(finalCover),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f/9f).heightIn(max = 240.dp),
                contentScale = ContentScale.Crop
            )
            // The back button is only drawn when a handler is given. Declared after the image in
            // the Box, it sits on top of the cover's top-start corner.
            onBackClick?.let {
                AppIconPillButton(
                    icon = Res.drawable.fi_rr_arrow_right,
                    modifier = Modifier.align(Alignment.TopStart).padding(12.dp),
                    onClick = it
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(game.nameFa, style = MaterialTheme.typography.headlineSmall, color = AppColors.text)
            AppChip("در دسترس", Modifier, AppChipVariant.Success, true)
        }
        // Plain interpolation, so minPlayers 2, maxPlayers 6 and durationMin 30 render the digits
        // 2, 6 and 30 unformatted within the sentence.
        Text(
            "${game.minPlayers} تا ${game.maxPlayers} بازیکن · حدود ${game.durationMin} دقیقه",
            style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary
        )
    }
}

@Composable
private fun RoomListHeader(onRefresh: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("اتاق\u200cهای بازی", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = AppColors.text)
        AppIconPillButton(icon = Icons.Default.Refresh, onClick = onRefresh, size = 32.dp)
    }
}

@Composable
fun EmptyRoomsState(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.padding(bottom = 8.dp), tint = AppColors.textSecondary)
        Text("اتاقی باز نیست، خودت یکی بساز", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
    }
}

@Composable
private fun LoadingRoomsState(modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Text("در حال بارگذاری...", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
    }
}

/**
 * A separate wrapper so the loading, empty and error states share one call shape taking a
 * modifier.
 */
@Composable
private fun ErrorRoomsState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    AppErrorView(message = message, onRetry = onRetry, modifier = modifier)
}
