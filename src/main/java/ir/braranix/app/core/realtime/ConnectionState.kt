/*
 * Four possible states of a realtime connection, from connecting to offline.
 */
package ir.braranix.app.core.realtime

enum class ConnectionState { CONNECTING, CONNECTED, RECONNECTING, OFFLINE }
