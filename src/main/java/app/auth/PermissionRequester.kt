package app.auth

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.suspendCoroutine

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

    return suspendCoroutine { cont ->
        resultRef.set(PermissionResultHandler(launcher, cont, permissions, this))
        launcher.launch(permissions)
    }
}
