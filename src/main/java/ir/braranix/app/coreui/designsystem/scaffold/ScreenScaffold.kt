/*
 * Wraps the Material3 Scaffold in a screen layout with a pinned top-bar scroll behavior, a FAB
 * that hides while the user scrolls down, an optional side rail beside the content, and optional
 * glass effects. The glass decisions combine composition locals, per-component toggles and device
 * support. When any glass part is active, the content box records itself into a LayerBackdrop. The
 * top bar, bottom bar and FAB then read that backdrop through LocalFloatingControlBackdrop. Extra
 * bottom space from LocalScreenBottomOverlayInset is merged into the content insets.
 */
package ir.braranix.app.coreui.designsystem.scaffold

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.union
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.AppTopBarGlassBackground
import ir.braranix.app.coreui.designsystem.glass.LocalAppGlassBackdrop
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.drawAppGlassBackground
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.glass.isLiquidGlassSupported

/**
 * The default of 0.dp adds nothing. Providing 56.dp makes the union in contentWindowInsets reserve
 * at least 56.dp at the bottom, since union keeps the larger value on each side.
 */
val LocalScreenBottomOverlayInset = compositionLocalOf { 0.dp }

/**
 * Stays false unless an ancestor provides true. While false, the glass top bar (through the
 * glassTopBar default), the glass FAB and the bottom-bar backdrop are all off.
 */
val LocalScreenGlassEnabled = compositionLocalOf { false }

/**
 * Provided as true only around a topBar drawn over the glass background, so top-bar content can
 * tell that it sits on glass.
 */
val LocalScreenGlassTopBar = compositionLocalOf { false }

@Composable
fun ScreenScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable ((TopAppBarScrollBehavior) -> Unit)? = null,
    bottomBar: @Composable (() -> Unit)? = null,
    sideRail: @Composable (() -> Unit)? = null,
    floatingActionButton: @Composable (() -> Unit)? = null,
    floatingActionButtonPosition: FabPosition = FabPosition.Start,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    glassTopBar: Boolean = LocalScreenGlassEnabled.current,
    content: @Composable (PaddingValues) -> Unit
) {
    // Its nestedScrollConnection is attached to the Scaffold so content scrolling reaches it, and
    // the same instance is passed to topBar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // Passing glassTopBar = false opts out inside a glass screen. Passing true cannot override a
    // disabled TopBar toggle or an unsupported device.
    val useGlassTopBar =
        glassTopBar &&
            topBar != null &&
            isAppGlassEnabled(AppGlassComponent.TopBar) &&
            isLiquidGlassSupported()
    val useGlassFab =
        LocalScreenGlassEnabled.current &&
            floatingActionButton != null &&
            isAppGlassEnabled(AppGlassComponent.FloatingButtons) &&
            isLiquidGlassSupported()

    val colors = MaterialTheme.colorScheme
    // The bottom-bar term does not check isLiquidGlassSupported, so a backdrop can exist even when
    // top-bar and FAB glass are off.
    val needsPageBackdrop =
        useGlassTopBar ||
            useGlassFab ||
            (LocalScreenGlassEnabled.current &&
                bottomBar != null &&
                isAppGlassEnabled(AppGlassComponent.BottomBar))

    val pageBackdrop: LayerBackdrop? =
        if (needsPageBackdrop) {
            // Keyed on colors, the lambda is rebuilt only when the color scheme changes. It paints
            // the glass background before the content, so the recorded layer includes both.
            val onDraw: ContentDrawScope.() -> Unit = remember(colors) {
                { drawAppGlassBackground(colors); drawContent() }
            }
            // Called inside the branch, so when needsPageBackdrop turns false the remembered
            // backdrop leaves composition, and a new one is made if it turns true again.
            rememberLayerBackdrop(onDraw = onDraw)
        } else {
            null
        }

    var fabVisible by remember { mutableStateOf(true) }
    // Keyed on presence, this also runs on first composition. It resets visibility when a FAB
    // appears or disappears, so a newly supplied FAB does not start hidden from earlier scrolling.
    LaunchedEffect(floatingActionButton == null) {
        fabVisible = true
    }
    // Hides the FAB after scrolling down past a threshold and shows it again when scrolling up.
    val fabScrollConnection = remember {
        // Remembered without keys, so one connection and its scrollDelta last for the whole
        // screen.
        object : NestedScrollConnection {
            private var scrollDelta = 0f

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only direct user input is counted, so scrolls from other sources never change
                // visibility.
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                // A negative y means scrolling down. Deltas of -8, -7 and -6 sum to -21, which
                // passes -20, hides the FAB and resets the sum. Opposite moves cancel: -15 then
                // +10 leaves -5.
                scrollDelta += available.y
                val threshold = 20f
                if (scrollDelta <= -threshold) {
                    fabVisible = false
                    scrollDelta = 0f
                } else if (scrollDelta >= threshold) {
                    fabVisible = true
                    scrollDelta = 0f
                }
                // Consumes nothing, so the app-bar behavior and the content still receive the full
                // scroll.
                return Offset.Zero
            }
        }
    }

    Scaffold(
        modifier =
            modifier
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .nestedScroll(fabScrollConnection),
        topBar = {
            if (useGlassTopBar && pageBackdrop != null) {
                // The Box lets the glass background, through matchParentSize, take the top bar's
                // size and draw behind it.
                Box {
                    AppTopBarGlassBackground(
                        backdrop = pageBackdrop,
                        modifier = Modifier.matchParentSize()
                    )
                    CompositionLocalProvider(
                        LocalScreenGlassTopBar provides true,
                        LocalFloatingControlBackdrop provides pageBackdrop
                    ) {
                        topBar?.invoke(scrollBehavior)
                    }
                }
            } else {
                topBar?.invoke(scrollBehavior)
            }
        },
        bottomBar = {
            CompositionLocalProvider(LocalFloatingControlBackdrop provides pageBackdrop) {
                // The bottom bar always receives pageBackdrop, which is null when no glass part
                // needs it.
                bottomBar?.invoke()
            }
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = fabVisible && floatingActionButton != null,
                enter = fadeIn(animationSpec = tween(220)) + slideInVertically(animationSpec = tween(220)) { it / 2 },
                exit = fadeOut(animationSpec = tween(180)) + slideOutVertically(animationSpec = tween(180)) { it / 2 }
            ) {
                // A backdrop created for the bars is withheld here unless the FAB itself uses
                // glass.
                CompositionLocalProvider(
                    LocalFloatingControlBackdrop provides if (useGlassFab) pageBackdrop else null
                ) {
                    floatingActionButton?.invoke()
                }
            }
        },
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor =
            if (LocalAppGlassBackdrop.current != null) Color.Transparent
            else MaterialTheme.colorScheme.background,
        contentColor = colors.onBackground,
        contentWindowInsets =
            contentWindowInsets.union(
                WindowInsets(
                    bottom = with(LocalDensity.current) {
                        // WindowInsets takes integer pixels, so the dp value is converted with the
                        // current density.
                        LocalScreenBottomOverlayInset.current.roundToPx()
                    }
                )
            ),
    ) { paddingValues ->
        Row(Modifier.fillMaxSize()) {
            // The rail sits beside the content and outside the backdrop box, so it is not recorded
            // and receives no paddingValues.
            sideRail?.invoke()
            // Only this box is recorded into pageBackdrop. The bars, drawn in Scaffold slots,
            // sample what lies behind them from it.
            Box(
                Modifier
                    .fillMaxSize()
                    .then(pageBackdrop?.let { Modifier.layerBackdrop(it) } ?: Modifier)
            ) {
                content(paddingValues)
            }
        }
    }
}
