package app.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Requests runtime permissions via ActivityResultLauncher.
 */
suspend fun ClientAppMainActivity.requestRuntimePermissions(permissions: Array<String>): Boolean {
    ClientAppMainActivity.logger.logErrorWithCause(
        "permissions :" + permissions.joinToString()
    )
    val resultRef = AtomicReference<PermissionResultHandler?>(null)
    val key = UUID.randomUUID().toString()
    val contract = androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
    val callback = ResultDispatcher<Map<String, Boolean>>(0, resultRef)
    // This overload takes no lifecycle owner, so it may run after STARTED.
    val launcher = activityResultRegistry.register(key, contract, callback)

    return suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { launcher.unregister() }
        // Recreated while the dialog is open, the answer goes to the new activity's registry, which
        // has no callback for this key: the wait ends as not granted when this activity is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && cont.isActive) {
                launcher.unregister()
                cont.resume(false)
            }
        })
        resultRef.set(PermissionResultHandler(launcher, cont, permissions, this))
        launcher.launch(permissions)
    }
}
