/*
 * Draws a centred guest gate: a title and a description over a width-capped login button. The
 * button only forwards the tap to the caller's onLoginClick.
 */
package ir.braranix.app.features.auth.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.AppPrimaryButton
import ir.braranix.app.coreui.theme.AppColors

/**
 * Shown in place of a signed-in-only tab for a guest: a title, a short reason and the login
 * button.
 */
@Composable
fun LoginRequiredView(
    title: String,
    description: String,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically puts 12 dp between the three children and also centres the
    // whole group in the full-size column, so the content sits mid-screen.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = AppColors.text,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // The description uses the secondary text colour so it reads as weaker than the title
        // above it.
        Text(
            text = description,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // widthIn caps the button at 320 dp before fillMaxWidth, so it stays 320 dp on wide
        // screens and fills the padded width on narrow ones; the 8 dp top padding adds to the 12
        // dp spacing.
        AppPrimaryButton(
            text = "ورود / ثبت\u200cنام",
            modifier = Modifier.widthIn(max = 320.dp).fillMaxWidth().padding(top = 8.dp),
            onClick = onLoginClick,
        )
    }
}
