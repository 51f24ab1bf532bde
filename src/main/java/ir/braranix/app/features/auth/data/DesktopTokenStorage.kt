package ir.braranix.app.features.auth.data

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * File-backed [TokenStorage] for the desktop app: tokens live in
 * `~/.tileh/<env>/` as files restricted to the current user (POSIX
 * 600) where the file system supports it. A per-environment folder
 * keeps a local dev session apart from the production one.
 */
internal class DesktopTokenStorage : TokenStorage {

    /**
     * Any value other than exactly "production", including a missing property, selects local.
     */
    private val env =
        if (System.getProperty("tileh.env") == "production") "production" else "local"
    /**
     * The folder is created once at construction and the result is ignored, so a failure shows up
     * on the first write.
     */
    private val dir = File(System.getProperty("user.home"), ".tileh/$env").apply { mkdirs() }
    private val accessFile = File(dir, "access_token")
    private val refreshFile = File(dir, "refresh_token")

    override suspend fun saveTokens(accessToken: String, refreshToken: String) =
        withContext(Dispatchers.IO) {
            writeRestricted(accessFile, accessToken)
            writeRestricted(refreshFile, refreshToken)
        }

    override suspend fun getAccessToken(): String? =
        withContext(Dispatchers.IO) { readOrNull(accessFile) }

    override suspend fun getRefreshToken(): String? =
        withContext(Dispatchers.IO) { readOrNull(refreshFile) }

    override suspend fun clear() = withContext(Dispatchers.IO) {
        // Deleting an absent file only returns false, so clearing twice is harmless.
        accessFile.delete()
        refreshFile.delete()
        Unit
    }

    private fun readOrNull(file: File): String? = if (file.exists()) file.readText() else null

    private fun writeRestricted(file: File, content: String) {
        file.writeText(content)
        // File systems without POSIX support throw here, and the file keeps its default
        // permissions.
        runCatching {
            Files.setPosixFilePermissions(
                file.toPath(),
                setOf(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE),
            )
        }
    }
}
