/*
 * Suspends until its coroutine is cancelled, then ends by throwing CancellationException.
 */
package app.device2

import kotlinx.coroutines.awaitCancellation

suspend fun startupJob() {
    awaitCancellation()
}
