package app.device2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Re-emits every distinct change of the stored data and keeps the config in sync with it.
 */
private fun DeviceInitializer.dataCollectionJob() = flow {
    deviceConfig.storage.data
        .map { it.asMap() }
        .distinctUntilChanged()
        .collect { data ->
            emit(data)
            // Runs after emit returns; distinctUntilChanged keeps identical maps from being saved
            // again.
            deviceConfig.saveDataToConfig(data)
        }
}

/**
 * The flow body SessionRequestCoroutine runs for the current card: it emits every distinct change
 * of [owner]'s stored data (dataCollectionJob above), keeping the card's config in sync.
 */
@Suppress("UNUSED_PARAMETER")
class DataCollectionJob(private val owner: DeviceInitializer, completion: Continuation<*>?) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emitAll(owner.dataCollectionJob())
}
