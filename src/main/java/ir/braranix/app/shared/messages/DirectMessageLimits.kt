/*
 * Compile-time constants capping text and clientId length and setting page size: default 30, at
 * most 100.
 */
package ir.braranix.app.shared.messages

object DirectMessageLimits {
    const val MAX_TEXT_LENGTH = 1000
    const val MAX_CLIENT_ID_LENGTH = 64
    const val DEFAULT_PAGE_SIZE = 30
    const val MAX_PAGE_SIZE = 100
}
