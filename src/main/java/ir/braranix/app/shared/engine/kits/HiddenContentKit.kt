package ir.braranix.app.shared.engine.kits

import ir.braranix.app.shared.engine.event.Visibility

/**
 * Shared mechanic: hidden information / per-viewer visibility.
 *
 * Hidden content is revealed only to viewers permitted by its [Visibility].
 */
object HiddenContentKit {

    /**
     * A null viewerId is passed to Visibility unchanged. In redact, a null result can also mean
     * contentRef itself was null.
     */
    fun isVisibleTo(visibility: Visibility, viewerId: String?): Boolean = visibility.isVisibleTo(viewerId)

    /** Returns [contentRef] when [viewerId] may see it, otherwise null. */
    fun redact(
        contentRef: String?,
        visibility: Visibility,
        viewerId: String?,
    ): String? =
        if (isVisibleTo(visibility, viewerId)) contentRef else null
}
