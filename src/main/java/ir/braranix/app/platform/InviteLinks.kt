package ir.braranix.app.platform

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Invite links of the form `https://[HOST]/join/{code}`. An incoming link is passed
 * to [handle]; [pendingCode] holds the code until it is consumed.
 */
object InviteLinks {
    /** The domain of the `/join/{code}` invite links. */
    const val HOST = "links.tileh.example"

    /** A join code waiting to be redeemed (from a share link), or null. Set by [handle]. */
    val pendingCode = MutableStateFlow<String?>(null)

    /** Build the shareable invite link for a group's [code]. */
    fun build(code: String): String = "https://$HOST/join/$code"

    /**
     * Record an incoming link if it's an invite link. Safe to call with any URL.
     * Returns whether a code was found.
     */
    fun handle(url: String?): Boolean {
        val code = parse(url) ?: return false
        // A later link overwrites a code not yet consumed.
        pendingCode.value = code
        return true
    }

    /**
     * The join code from an invite link, or null if [url] isn't one. The code is the
     * path segment after `join`; query and fragment are ignored, it is upper-cased and
     * stripped to letters and digits, and must then be 6 characters long.
     */
    fun parse(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val segments = url.substringBefore('?').substringBefore('#')
            .split('/').filter { it.isNotEmpty() }
        // indexOf gives -1 without "join", so this reads segment 0; the check below rejects that
        // case.
        val segment = segments.getOrNull(segments.indexOf("join") + 1) ?: return null
        return segment.uppercase().filter { it.isLetterOrDigit() }.takeIf { segments.indexOf("join") >= 0 && it.length == 6 }
    }
}
