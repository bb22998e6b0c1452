package app.device2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Launched by AppStateHolder once it is built: waits for each output selected in the holder and
 * stores it as the card's selected audio device, so the next start picks it again.
 */
class PendingAuthWaiter(private val holder: AppStateHolder) : suspend (CoroutineScope) -> Unit {
    constructor(holder: AppStateHolder, continuation: Continuation<*>?) : this(holder)

    override suspend fun invoke(scope: CoroutineScope) {
        holder.selectedItem.filterNotNull().distinctUntilChanged().collect { holder.config.saveDevice(it) }
    }
}
