package ir.braranix.app.features.messages.presentation.screen.privateChat

/** Minimum gap between outgoing typing notifications. */
private const val TYPING_THROTTLE_MS = 3_000L

/** How long the peer's typing indicator stays visible without a refresh. */
private const val TYPING_VISIBLE_MS = 5_000L

/** Presence refresh cadence while the thread is open. */
private const val PRESENCE_POLL_MS = 30_000L
