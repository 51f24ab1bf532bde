/*
 * Stores a master glass switch and a set of switched-off components; a component counts as on only
 * when the master switch is on and the component is absent from that set.
 */
package ir.braranix.app.coreui.designsystem.glass

import androidx.compose.runtime.Immutable

@Immutable
data class AppGlassSettings(
    val enabled: Boolean = true,
    val disabledComponents: Set<AppGlassComponent> = emptySet()
) {
    fun isEnabled(component: AppGlassComponent): Boolean =
        enabled && isComponentEnabled(component)

    fun isComponentEnabled(component: AppGlassComponent): Boolean =
        component !in disabledComponents

    val anyEnabled: Boolean
        get() = enabled && AppGlassComponent.entries.any(::isComponentEnabled)

    /**
     * Changes only the set and never the master switch; adding a component already in the set or
     * removing one not in it returns an equal copy.
     */
    fun withComponent(component: AppGlassComponent, enabled: Boolean): AppGlassSettings =
        copy(
            disabledComponents = if (enabled) {
                disabledComponents - component
            } else {
                disabledComponents + component
            }
        )
}
