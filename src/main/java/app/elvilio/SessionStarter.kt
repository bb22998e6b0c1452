package app.elvilio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlin.coroutines.Continuation

/**
 * FlashTransferProvider's start: holds the files shared to the app (its importFiles flow) as the provider's
 * [FlashTransferProvider.files] while the provider's scope lives.
 */
class SessionStarter(
    private val provider: FlashTransferProvider,
    private val importFiles: StateFlow<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.files = importFiles.stateIn(scope)
    }
}
