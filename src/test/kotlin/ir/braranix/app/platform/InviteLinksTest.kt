package ir.braranix.app.platform

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The shared invite link: what the lobby shares is what a chat bubble or an incoming link reads back. */
class InviteLinksTest {
    @Test
    fun `a shared link gives its code back, anything else gives none`() {
        assertEquals("AB12CD", InviteLinks.parse(InviteLinks.build("AB12CD")))
        assertEquals("AB12CD", InviteLinks.parse("https://${InviteLinks.HOST}/join/ab-12cd?from=chat#x"))
        assertNull(InviteLinks.parse("https://${InviteLinks.HOST}/AB12CD"))
        assertNull(InviteLinks.parse("https://${InviteLinks.HOST}/join/AB12C"))
        assertNull(InviteLinks.parse("https://${InviteLinks.HOST}/join"))
    }
}
