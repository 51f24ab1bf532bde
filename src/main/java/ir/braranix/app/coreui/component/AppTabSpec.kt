/*
 * Describes one tab: label, drawable icon, and badge count defaulting to zero.
 */
package ir.braranix.app.coreui.component

import org.jetbrains.compose.resources.DrawableResource

data class AppTabSpec(val labelFa: String, val icon: DrawableResource, val badgeCount: Int = 0)
