/*
 * Turns any ApiResult into a displayable error text: null on success, the server's own message, or
 * one fixed text for network failures.
 */
package ir.braranix.app.features.safety.application

import ir.braranix.app.core.network.ApiResult

public fun ApiResult<*>.failureMessage(): String? =
    when (this) {
        is ApiResult.Success -> null
        is ApiResult.ServerError -> message
        is ApiResult.NetworkError -> "خطا در ارتباط با سرور"
    }
