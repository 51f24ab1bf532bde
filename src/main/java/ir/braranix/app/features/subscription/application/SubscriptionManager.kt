package ir.braranix.app.features.subscription.application

import ir.braranix.app.core.network.ApiResult
import ir.braranix.app.features.auth.data.SessionManager
import ir.braranix.app.features.auth.data.SessionState
import ir.braranix.app.features.subscription.domain.PurchaseBridge
import ir.braranix.app.features.subscription.domain.SubscriptionRepository
import ir.braranix.app.platform.openUrl
import ir.braranix.app.shared.subscription.SubscriptionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Single

/**
 * App-wide subscription state. Refreshes the entitlement on sign-in and
 * exposes an [isLocked] flag for the UI.
 */
@Single
class SubscriptionManager(
    private val repository: SubscriptionRepository,
    sessionManager: SessionManager,
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, which would also
     * stop the session collector started in init.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val _status = MutableStateFlow<SubscriptionStatus?>(null)
    val status: StateFlow<SubscriptionStatus?> = _status

    /**
     * Null status (not yet fetched, or signed out) counts as unlocked; only a fetched status with
     * active false locks.
     */
    val isLocked: Boolean get() = _status.value?.active == false

    /** True when an in-app purchase is possible. */
    val canPurchaseInApp: Boolean get() = PurchaseBridge.launcher?.available == true

    private val _busy = MutableStateFlow(false)
    /** True while a purchase / restore is in flight (shows a spinner). */
    val busy: StateFlow<Boolean> = _busy

    /**
     * When set, asks the UI to offer Premium with this message
     * (used when Premium is required but the user isn't subscribed).
     */
    private val _premiumPrompt = MutableStateFlow<String?>(null)
    val premiumPrompt: StateFlow<String?> = _premiumPrompt

    fun promptPremium(reason: String) { _premiumPrompt.value = reason }
    fun dismissPrompt() { _premiumPrompt.value = null }

    init {
        scope.launch {
            sessionManager.state.collect { state ->
                when (state) {
                    SessionState.SignedIn -> refresh()
                    // Signing out drops the entitlement so it doesn't carry over to the next
                    // account.
                    SessionState.SignedOut -> _status.value = null
                    // Loading keeps whatever status is already held.
                    SessionState.Loading -> Unit
                }
            }
        }
    }

    suspend fun refresh(): ApiResult<SubscriptionStatus> =
        repository.status().also { it.remember() }

    /** Refreshes the entitlement and reports its state to the user. */
    fun refreshAndAnnounce(onMessage: (String) -> Unit) {
        scope.launch {
            when (val r = refresh()) {
                is ApiResult.Success ->
                    onMessage(if (r.data.active) "اشتراکت فعاله" else "اشتراک فعالی پیدا نشد")
                else -> onMessage("اتصال اینترنت رو بررسی کن.")
            }
        }
    }

    /** Launches the in-app purchase flow, or the store page when it isn't available. */
    fun startPurchase(onMessage: (String) -> Unit) {
        val launcher = PurchaseBridge.launcher
        // A missing launcher and an unavailable one both fall back to the store page, without
        // setting busy.
        if (launcher == null || !launcher.available) {
            // No in-app billing: funnel to the Bazaar store page.
            openUrl("https://cafebazaar.ir/app/ir.braranix.app")
            onMessage("اشتراک را در برنامه‌ی کافه‌بازار با همین حساب بخر، بعد «بررسی وضعیت اشتراک» را بزن")
            return
        }
        _busy.value = true
        launcher.purchase(
            onToken = { token -> verify(token, onMessage) },
            onError = { msg -> fail(msg, onMessage) },
        )
    }

    /** Re-fetches the already-owned purchase to restore the entitlement. */
    fun restore(onMessage: (String) -> Unit) {
        val launcher = PurchaseBridge.launcher
        // This fallback never sets busy, so there is nothing to clear.
        if (launcher == null || !launcher.available) {
            // Nothing native to restore here — just re-check the entitlement.
            refreshAndAnnounce(onMessage)
            return
        }
        _busy.value = true
        launcher.restore(
            onToken = { token -> verify(token, onMessage) },
            onError = { msg -> fail(msg, onMessage) },
        )
    }

    private fun fail(message: String, onMessage: (String) -> Unit) {
        _busy.value = false
        onMessage(message)
    }

    private fun verify(token: String, onMessage: (String) -> Unit) {
        scope.launch {
            // The verified status is stored just like a refresh, so isLocked updates at once.
            val result = repository.verify("BAZAAR", token).also { it.remember() }
            // Busy is cleared once verification returns, whatever the outcome, before the message
            // is reported.
            _busy.value = false
            when (result) {
                is ApiResult.Success -> {
                    // The Premium prompt is only dismissed when the verified status is active.
                    if (result.data.active) dismissPrompt()
                    onMessage(if (result.data.active) "اشتراک فعال شد" else "اشتراک فعال نیست")
                }
                is ApiResult.ServerError -> onMessage(result.message)
                is ApiResult.NetworkError -> onMessage("اتصال اینترنت رو بررسی کن.")
            }
        }
    }

    /** Stores the status of a successful result. */
    private fun ApiResult<SubscriptionStatus>.remember() {
        // Only a Success overwrites the status, so a failed refresh or verify keeps the last known
        // entitlement.
        if (this is ApiResult.Success) _status.value = data
    }
}
