/*
 * Maps a NavAnimation to its enter and exit pair for a forward or back move. Pop mirrors push, so
 * going back slides the other way.
 */
package ir.braranix.app.coreui.navigation.animation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object NavAnimationResolver {
    fun resolvePush(animation: NavAnimation): ContentTransform = when (animation) {
        // The new screen enters from a full width to the right, and the old one drifts a third of
        // the width left. At width 900, these are +900 to 0 and 0 to -300.
        NavAnimation.Slide -> slideInHorizontally(tween(300)) { it } togetherWith
            slideOutHorizontally(tween(300)) { -it / 3 }
        NavAnimation.Fade -> fadeIn(tween(220)) togetherWith fadeOut(tween(220))
        NavAnimation.None -> EnterTransition.None togetherWith ExitTransition.None
    }

    fun resolvePop(animation: NavAnimation): ContentTransform = when (animation) {
        // The revealed screen returns from a third to the left while the leaving one exits a full
        // width right.
        NavAnimation.Slide -> slideInHorizontally(tween(300)) { -it / 3 } togetherWith
            slideOutHorizontally(tween(300)) { it }
        NavAnimation.Fade -> fadeIn(tween(220)) togetherWith fadeOut(tween(220))
        NavAnimation.None -> EnterTransition.None togetherWith ExitTransition.None
    }
}
