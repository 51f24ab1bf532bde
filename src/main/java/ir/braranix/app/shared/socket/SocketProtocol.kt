/*
 * Holds the protocol version that SocketEnvelope uses as its default protocolVersion.
 */
package ir.braranix.app.shared.socket

object SocketProtocol {
    const val VERSION = 1
}
