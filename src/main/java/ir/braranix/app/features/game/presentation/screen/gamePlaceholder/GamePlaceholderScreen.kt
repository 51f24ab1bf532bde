/*
 * Renders a fixed layout from the constructor values: a close button, a centered title block, and
 * a list of player names. Exit is driven by one remembered boolean. Tapping the button sets it, so
 * the dialog is composed on the next recomposition. Confirming clears it and pops through the
 * navigation controller handed in by the base screen, while dismissing only clears it. The screen
 * keeps no other state, and it reads roomId and players as given without changing them.
 */
package ir.braranix.app.features.game.presentation.screen.gamePlaceholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ir.braranix.app.coreui.component.AppConfirmDialog
import ir.braranix.app.coreui.component.AppIconPillButton
import ir.braranix.app.coreui.generated.resources.Res
import ir.braranix.app.coreui.generated.resources.fi_rr_cross_small
import ir.braranix.app.coreui.screen.base.BaseSimpleScreen
import ir.braranix.app.coreui.screen.base.ScreenControllers
import ir.braranix.app.coreui.theme.AppColors

/**
 * Temporary game screen showing the room id and the player list,
 * with an exit button that asks for confirmation before popping back.
 */
class GamePlaceholderScreen(
    private val roomId: String,
    private val players: List<String>,
) : BaseSimpleScreen() {

    // Swipe-back navigation is disabled for this screen.
    override val swipeBackEnabled: Boolean = false

    /**
     * Called by the base screen with its controllers. Only controllers.navigation is used here,
     * and only from the dialog's confirm callback.
     */
    @Composable
    override fun Content(controllers: ScreenControllers) {
        // Held with remember, so it survives recomposition but is lost if the composable leaves
        // composition. It starts false, so the dialog is hidden on first display.
        var showExitConfirm by remember { mutableStateOf(false) }

        // The whole content and the dialog share this composable, so the dialog is drawn as a
        // separate window rather than inside this box's layout.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
            ) {
                // This button does not navigate; it only flips the flag, so leaving always goes
                // through the dialog.
                AppIconPillButton(
                    icon = Res.drawable.fi_rr_cross_small,
                    onClick = { showExitConfirm = true },
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "بازی شروع شد",
                        color = AppColors.text,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    // Interpolates roomId as is, so an empty id leaves only the label text.
                    Text(
                        text = "اتاق: $roomId",
                        color = AppColors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                // The escape is the Unicode zero-width non-joiner, which keeps the Persian word
                // parts visually separate without inserting a space.
                Text(
                    "بازیکن\u200cها",
                    color = AppColors.text,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
                )
                // Only visible rows are composed. An empty players list yields no rows but still
                // shows the heading above.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // No key is given, so rows are identified by position. Duplicate names are
                    // allowed and each gets its own row.
                    items(players) { name ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = AppColors.surfaceVariant,
                                    shape = RoundedCornerShape(14.dp),
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        ) {
                            Text(
                                text = name,
                                color = AppColors.text,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                }
            }
        }

        // The dialog exists only while the flag is true, so hiding it means setting the flag back
        // to false in both callbacks.
        if (showExitConfirm) {
            // onConfirm clears the flag before popping, so the dialog is not composed again if
            // this screen recomposes during the pop.
            AppConfirmDialog(
                title = "از صفحه بازی خارج می\u200cشوی؟",
                message = "این فقط یک صفحه\u200cی موقت برای تست است؛ بازی واقعی هنوز ساخته نشده.",
                confirmText = "تأیید",
                dismissText = "انصراف",
                onConfirm = {
                    showExitConfirm = false
                    controllers.navigation.pop()
                },
                onDismiss = { showExitConfirm = false },
            )
        }
    }
}
