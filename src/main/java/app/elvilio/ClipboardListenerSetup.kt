package app.elvilio

import kotlinx.coroutines.CoroutineScope

/**
 * ClipboardSync's start-up jobs, as its init launches them: [kind] is the ClipboardSyncJob to run (0 registers
 * the phone's clipboard control with the device, 2 follows the card's clipboard switch).
 */
class ClipboardListenerSetup(
    private val owner: ClipboardSync,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClipboardSyncJob(owner, kind).run()
    }
}
