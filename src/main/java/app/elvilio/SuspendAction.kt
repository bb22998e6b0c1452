package app.elvilio

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the card's clipboard switch for ClipboardSync ([kind] 2, ClipboardSyncJob's kind 2): each value
 * becomes the phone's side of the sync and is pushed to the device (ClipboardSyncJob's kind 1).
 */
class SuspendAction(private val kind: Int, private val owner: ClipboardSync) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        owner.clientEnabled = value
        ClipboardSyncJob(owner, 1).run()
    }
}
