/*
 * Renders one seat of a player grid as either a free slot or an occupied card, chosen from the
 * given SeatSlotState. Both variants take the full width and a fixed 96 dp height, so seats line
 * up whatever their state. The empty variant paints a dashed outline behind a centred caption,
 * while the filled variant stacks an avatar over a one-line label. The filled variant's border,
 * badge and text colour come from the state's flags.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.theme.AppColors

@Composable
fun AppSeatSlot(
    state: SeatSlotState,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is handed unchanged to whichever variant renders, so sizing or
    // placement set by the caller applies in both cases.
    when (state) {
        is SeatSlotState.Empty -> EmptySeat(modifier)
        is SeatSlotState.Filled -> FilledSeat(state, modifier)
    }
}

@Composable
private fun EmptySeat(modifier: Modifier = Modifier) {
    // The outline is painted in drawBehind under the caption, using a dash pattern of 8 px drawn
    // then 8 px gap with no phase offset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(96.dp)
            .drawBehind {
                // Dashed rounded outline marking a free seat
                drawRoundRect(
                    color = AppColors.outline,
                    cornerRadius = CornerRadius(20.dp.toPx(), 20.dp.toPx()),
                    style = Stroke(
                        width = 1.5.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f),
                    ),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "منتظر بازیکن",
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun FilledSeat(state: SeatSlotState.Filled, modifier: Modifier = Modifier) {
    // The background goes on before the border, and padding comes last, so the 8 dp inset shrinks
    // only the content and not the painted card or its border. The player's own seat gets a 2 dp
    // accent border, and every other filled seat gets a 1 dp outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(96.dp)
            .background(
                color = AppColors.surface,
                shape = MaterialTheme.shapes.medium,
            )
            .border(
                width = if (state.isSelf) 2.dp else 1.dp,
                color = if (state.isSelf) AppColors.accent else AppColors.outline,
                shape = MaterialTheme.shapes.medium,
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A badge lambda is passed only for the owner; other seats pass null.
            AppAvatar(
                avatarId = state.avatarId,
                size = 44.dp,
                badge = if (state.isOwner) {
                    { Text(text = "\uD83D\uDC51") }
                } else {
                    null
                },
            )
            // isSelf is checked first, so a disconnected self still shows the self label. The
            // colour checks isDisconnected on its own, so that label is drawn in the error colour.
            Text(
                text = when {
                    state.isSelf -> "تو"
                    state.isDisconnected -> "قطع"
                    else -> state.name
                },
                color = if (state.isDisconnected) AppColors.error else AppColors.text,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
            )
        }
    }
}
