package ir.braranix.app.features.appupdate

import io.ktor.server.testing.testApplication
import ir.braranix.app.standInKoin
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** GET /app/version from the stand-in, classified against this build's version code (7). */
class AppUpdateManagerTest {
    /**
     * System properties are process-wide, so both are cleared after each test to keep one test's
     * values from reaching the next.
     */
    @AfterTest
    fun clear() {
        System.clearProperty("standin.minVersionCode")
        System.clearProperty("standin.latestVersionCode")
    }

    @Test
    fun `a minimum above this build requires the update`() = testApplication {
        System.setProperty("standin.minVersionCode", "8")
        System.setProperty("standin.latestVersionCode", "9")
        val manager = standInKoin().koin.get<AppUpdateManager>()
        manager.check()
        // The status must be Required and must carry the latest code, 9, not the minimum, 8.
        assertEquals(9, assertIs<AppUpdateStatus.Required>(manager.status.value).info.latestVersionCode)
    }

    @Test
    fun `a newer release above the minimum only offers the update`() = testApplication {
        System.setProperty("standin.latestVersionCode", "8")
        val manager = standInKoin().koin.get<AppUpdateManager>()
        manager.check()
        assertIs<AppUpdateStatus.Available>(manager.status.value)
    }
}
