package ir.braranix.app.coreui.component.loading

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable

/**
 * Generic shimmer wrapper.
 *
 * @param loading Whether placeholder should be shown.
 * @param placeholder Shimmer/skeleton content for loading state.
 * @param content Final content shown when loading finishes.
 */
@Composable
fun UIShimmerVisibility(
    loading: Boolean,
    placeholder: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {

    // Both states fade at once, so placeholder and content briefly render together during each
    // switch.
    AnimatedContent(
        targetState = loading,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "UIShimmerVisibility"
    ) { isLoading ->
        if (isLoading)
            // Branch on isLoading, not loading, so the outgoing side keeps its own state while
            // fading.
            placeholder()
        else
            content()
    }
}
