/*
 * Contract for types that expose their own SwipeBackConfig.
 */
package ir.braranix.app.coreui.screen.contract

import ir.braranix.app.coreui.screen.swipeBack.SwipeBackConfig

interface SwipeBackConfigurable {
    val swipeBackConfig: SwipeBackConfig
}
