package ir.braranix.app.features.appupdate

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.core.network.apiV1BaseUrl
import ir.braranix.app.core.network.safeCall
import ir.braranix.app.platform.AppInfo
import ir.braranix.app.platform.Platform
import ir.braranix.app.platform.openUrl
import ir.braranix.app.shared.appversion.AppVersionResponse
import ir.braranix.app.shared.common.ApiResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.annotation.Single

/**
 * Checks the backend for a newer client version and decides whether the
 * update is optional ([AppUpdateStatus.Available]) or mandatory
 * ([AppUpdateStatus.Required]). On web the check is skipped entirely.
 *
 * If the request does not succeed, the status is left unchanged.
 */
@Single
class AppUpdateManager(
    private val client: HttpClient
) {
    private val _status = MutableStateFlow<AppUpdateStatus>(AppUpdateStatus.None)
    val status: StateFlow<AppUpdateStatus> = _status.asStateFlow()

    // Dismissal of the optional-update banner. Kept in memory only, so it
    // does not survive a restart.
    private val _bannerDismissed = MutableStateFlow(false)
    val bannerDismissed: StateFlow<Boolean> = _bannerDismissed.asStateFlow()

    suspend fun check() {
        // Web keeps None, so openDownload falls back to the default URL.
        if (AppInfo.platform == Platform.WEB) return

        val result = safeCall {
            client.get("$apiV1BaseUrl/app/version")
                .body<ApiResponse<AppVersionResponse>>()
        }
        // Any non-success result returns here, keeping the previous status instead of resetting it
        // to None.
        val info = (result as? ApiResult.Success)?.data ?: return

        _status.value = classify(AppInfo.versionCode, info)
    }

    /** Dismiss the optional-update banner for the current session. */
    fun dismissBanner() {
        // Idempotent; nothing here sets it back to false.
        _bannerDismissed.update { true }
    }

    /**
     * Opens this platform's download destination. Prefers the download URL
     * from the info on [AppUpdateStatus.Available] / [AppUpdateStatus.Required];
     * falls back to [DEFAULT_DOWNLOAD_URL] when no status is loaded (e.g. web,
     * whose check is skipped).
     */
    fun openDownload() {
        // Exhaustive over the sealed status, so a new case must be handled here.
        val downloadUrl = when (val s = _status.value) {
            is AppUpdateStatus.Available -> s.info.downloadUrl
            is AppUpdateStatus.Required -> s.info.downloadUrl
            AppUpdateStatus.None -> null
        } ?: DEFAULT_DOWNLOAD_URL
        openUrl(downloadUrl)
    }

    companion object {
        /** Download page used when no dynamic URL is loaded. */
        const val DEFAULT_DOWNLOAD_URL = "https://app.example/download"

        /**
         * Pure classification of the current version code against the
         * server's version info.
         *
         * The minimum-supported check is evaluated first, so a client below
         * the floor is [AppUpdateStatus.Required] even if a newer optional
         * release also exists.
         */
        fun classify(currentCode: Int, info: AppVersionResponse): AppUpdateStatus = when {
            // Order matters: with min 6 and latest 8, code 5 is Required, 7 is Available, 8 is
            // None.
            currentCode < info.minSupportedVersionCode -> AppUpdateStatus.Required(info)
            currentCode < info.latestVersionCode -> AppUpdateStatus.Available(info)
            else -> AppUpdateStatus.None
        }
    }
}
