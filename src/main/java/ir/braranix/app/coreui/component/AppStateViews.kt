/*
 * Three stateless views for a screen's failed, loading and placeholder states: a centred message
 * with an optional retry button, a small accent spinner, and a shimmer box of fixed size. Each
 * takes a modifier from the caller, which decides where the view sits and how much room it gets.
 */
package ir.braranix.app.coreui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.braranix.app.coreui.component.loading.UIShimmerBox
import ir.braranix.app.coreui.theme.AppColors

/**
 * A failure message, with a retry button when [onRetry] is given.
 */
@Composable
fun AppErrorView(
    message: String,
    modifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
) {
    // The 24dp padding sits inside whatever size the caller's modifier sets. The 16dp spacing is
    // centred vertically, so with a fillMaxSize modifier the message and the button sit together
    // in the middle.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // When onRetry is null, only the message shows. The button label is fixed text, not a
        // parameter.
        if (onRetry != null) {
            AppSecondaryButton(text = "تلاش دوباره", onClick = onRetry)
        }
    }
}

/**
 * A small accent spinner, centred in whatever room [modifier] gives it.
 */
@Composable
fun AppLoadingView(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The spinner stays 24dp whatever the box's size, so a larger modifier changes only where
        // it is centred.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = AppColors.accent,
            strokeWidth = 2.5.dp,
        )
    }
}

/**
 * A shimmering placeholder of the given size and corner radius, shown while content loads.
 */
@Composable
fun AppSkeletonBox(
    width: Dp,
    height: Dp,
    radius: Dp = 8.dp,
    modifier: Modifier = Modifier,
) {
    // The radius becomes a RoundedCornerShape, so an 8dp radius on a box 16dp high gives fully
    // rounded ends.
    UIShimmerBox(
        modifier = modifier.size(width = width, height = height),
        shape = RoundedCornerShape(radius),
    )
}
