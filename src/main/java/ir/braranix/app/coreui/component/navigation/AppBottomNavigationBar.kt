/*
 * Draws a bottom navigation row from a list of items and reports taps by index through one
 * callback. A list longer than five is cut down: the function calls itself with the first four
 * items plus a fixed extra entry and shows the remaining items in a dropdown menu. Because that
 * inner call receives exactly five items, it takes the direct path. On that path, liquid glass
 * tabs are drawn when a backdrop exists and glass is enabled for the bottom bar; otherwise a
 * standard bar of navigation items is drawn.
 */
package ir.braranix.app.coreui.component.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import ir.braranix.app.coreui.designsystem.glass.AppGlassComponent
import ir.braranix.app.coreui.designsystem.glass.LocalFloatingControlBackdrop
import ir.braranix.app.coreui.designsystem.glass.isAppGlassEnabled
import ir.braranix.app.coreui.designsystem.menu.AppDropdownMenu
import ir.braranix.app.coreui.designsystem.scaffold.bottombar.ScreenBottomBar

/**
 * selectedIndex points into items; in the rows built here, an index that matches no item leaves
 * every item unselected.
 */
@Composable
fun AppBottomNavigationBar(
    items: List<AppBottomNavigationItem>,
    selectedIndex: Int,
    onItemClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    backdrop: Backdrop? = null,
    windowInsets: WindowInsets = BottomAppBarDefaults.windowInsets
) {
    // An explicit backdrop takes precedence over the composition-local one; when both are null,
    // the standard bar is used.
    val effectiveBackdrop = backdrop ?: LocalFloatingControlBackdrop.current

    // Example: with 7 items, positions 0 to 3 stay in the bar and items 4, 5 and 6 are listed in
    // the menu.
    if (items.size > 5) {
        // The menu's open state exists only while this branch is composed, so it is discarded once
        // the list shrinks to five or fewer.
        var expanded by remember { mutableStateOf(false) }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The first four items stay visible; the rest move into an overflow menu.
            val visibleItems = items.take(4) + AppBottomNavigationItem(
                title = "\u0628\u06CC\u0634\u062A\u0631",
                icon = { Icon(Icons.Rounded.MoreVert, null) }
            )

            // Example: selectedIndex 6 marks the extra entry at position 4, because the selected
            // item itself sits inside the menu.
            val currentVisibleIndex = if (selectedIndex < 4) selectedIndex else 4

            // modifier is applied to the surrounding Box rather than passed on, so the inner bar
            // uses its default Modifier.
            AppBottomNavigationBar(
                items = visibleItems,
                selectedIndex = currentVisibleIndex,
                onItemClick = { index ->
                    if (index == 4) {
                        // Position 4 is the extra entry, so a tap on it opens the menu instead of
                        // navigating.
                        expanded = true
                    } else {
                        // Positions 0 to 3 match the original indexes, so they are forwarded
                        // unchanged.
                        onItemClick(index)
                    }
                },
                backdrop = effectiveBackdrop,
                windowInsets = windowInsets,
            )

            AppDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // The index restarts at 0 on the dropped list, so adding 4 restores the original
                // position: the third menu entry reports 6. The menu is closed before the callback
                // runs.
                items.drop(4).forEachIndexed { index, item ->
                    DropdownMenuItem(
                        text = { Text(item.title) },
                        onClick = {
                            expanded = false
                            onItemClick(index + 4)
                        },
                        leadingIcon = item.icon,
                        enabled = item.enabled
                    )
                }
            }
        }
        return
    }

    // An empty list draws nothing at all.
    if (items.isEmpty()) return
    val colors = MaterialTheme.colorScheme
    // The repeated null check below lets effectiveBackdrop be smart-cast to non-null for
    // LiquidBottomTabs.
    val useGlass = effectiveBackdrop != null && isAppGlassEnabled(AppGlassComponent.BottomBar)

    if (effectiveBackdrop != null && useGlass) {
        LiquidBottomTabs(
            selectedTabIndex = { selectedIndex },
            onTabSelected = onItemClick,
            backdrop = effectiveBackdrop,
            tabsCount = items.size,
            isItemEnabled = { items[it].enabled },
            modifier = modifier
                .fillMaxWidth()
                .windowInsetsPadding(windowInsets)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // Each tab compares its own index with selectedIndex, the same comparison the tab row
            // receives through its lambda.
            items.forEachIndexed { index, item ->
                LiquidBottomTab(
                    onClick = { onItemClick(index) },
                    selected = index == selectedIndex,
                    enabled = item.enabled
                ) {
                    // The enabled check comes first, so a disabled item that is also selected is
                    // drawn dimmed rather than in the primary color.
                    val tint = when {
                        !item.enabled -> colors.onSurfaceVariant.copy(alpha = 0.4f)
                        index == selectedIndex -> colors.primary
                        else -> colors.onSurfaceVariant
                    }
                    // The icon and the label both read LocalContentColor, so a single provider
                    // tints them together.
                    CompositionLocalProvider(LocalContentColor provides tint) {
                        item.icon()
                        Text(
                            text = item.title,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    } else {
        // Disabled items use the same 40% alpha on onSurfaceVariant as the glass tabs, so both
        // paths dim them alike.
        ScreenBottomBar(
            modifier = modifier,
            windowInsets = windowInsets,
        ) {
            items.forEachIndexed { index, item ->
                NavigationBarItem(
                    selected = index == selectedIndex,
                    onClick = { onItemClick(index) },
                    icon = item.icon,
                    enabled = item.enabled,
                    label = {
                        Text(item.title, style = MaterialTheme.typography.labelSmall)
                    },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = colors.primary,
                        selectedTextColor = colors.primary,
                        indicatorColor = colors.primaryContainer,
                        unselectedIconColor = colors.onSurfaceVariant,
                        disabledIconColor = colors.onSurfaceVariant.copy(alpha = 0.4f),
                        disabledTextColor = colors.onSurfaceVariant.copy(alpha = 0.4f)
                    )
                )
            }
        }
    }
}

private val ellipsisLabel: @Composable () -> Unit = { Text("•••") }
