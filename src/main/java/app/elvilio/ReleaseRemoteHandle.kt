package app.elvilio

import kotlinx.coroutines.launch

/** Runs when the last HandleRef of a remote handle closes: forgets it and tells the device to drop it. */
class ReleaseRemoteHandle(private val dispatcher: BinderDispatcher, private val handle: Long) : () -> Unit {
    override fun invoke() {
        synchronized(dispatcher.remoteHandles) {
            dispatcher.remoteHandles.remove(handle)
        }
        dispatcher.scope.launch {
            try {
                RemoteCallCoroutine(dispatcher, handle).run()
            } catch (e: Exception) {
                android.util.Log.w("BinderDispatcher", "release handle $handle fail", e)
            }
        }
    }
}
