package ir.braranix.app.features.appupdate

import ir.braranix.app.shared.appversion.AppVersionResponse

/**
 * openDownload matches these three cases exhaustively, so adding a case means handling it there
 * too.
 */
sealed interface AppUpdateStatus {
    /** Nothing to prompt; no newer release is offered to this client. */
    data object None : AppUpdateStatus

    /** A newer release exists but this client is still at or above the
     *  minimum supported version. */
    data class Available(val info: AppVersionResponse) : AppUpdateStatus

    /** This client's version is below the minimum supported version. */
    data class Required(val info: AppVersionResponse) : AppUpdateStatus
}
