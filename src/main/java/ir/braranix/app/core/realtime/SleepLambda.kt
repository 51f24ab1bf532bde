/*
 * Suspends for the given milliseconds using coroutine delay.
 */
package ir.braranix.app.core.realtime

private class SleepLambda {
    suspend operator fun invoke(millis: Long) {
        kotlinx.coroutines.delay(millis)
    }
}
