/*
 * True only for CONNECTED; every other connection state counts as not connected.
 */
package ir.braranix.app.core.realtime

internal fun isConnected(state: ConnectionState): Boolean {
    return state == ConnectionState.CONNECTED
}
