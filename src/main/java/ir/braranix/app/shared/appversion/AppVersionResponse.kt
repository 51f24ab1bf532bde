/*
 * Kotlinx-serializable payload describing the newest app release, the oldest supported version
 * code, and a download URL.
 */
package ir.braranix.app.shared.appversion

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionResponse(
    val latestVersionCode: Int,
    val latestVersionName: String,
    val minSupportedVersionCode: Int,
    val downloadUrl: String,
)
