package ir.braranix.app.features.messages.domain.local

/** Delivery status of a stored message. */
enum class MessageStatus { SENT, SENDING, FAILED }
