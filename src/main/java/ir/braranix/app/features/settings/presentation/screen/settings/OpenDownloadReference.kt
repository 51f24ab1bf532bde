/*
 * Wraps an AppUpdateManager as a no-argument function, so invoking it calls openDownload on that
 * manager.
 */
package ir.braranix.app.features.settings.presentation.screen.settings

import ir.braranix.app.features.appupdate.AppUpdateManager

internal class OpenDownloadReference(receiver: AppUpdateManager) : () -> Unit {
    private val receiver: AppUpdateManager = receiver
    fun invokeDownload() {
        receiver.openDownload()
    }

    override fun invoke() {
        invokeDownload()
    }
}
