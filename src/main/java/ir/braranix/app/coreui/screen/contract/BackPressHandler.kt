/*
 * Contract for objects that react to a back press by returning a Boolean.
 */
package ir.braranix.app.coreui.screen.contract

interface BackPressHandler {
    fun onBackPressed(): Boolean
}
