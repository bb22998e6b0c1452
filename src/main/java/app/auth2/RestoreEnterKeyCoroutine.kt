package app.auth2

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment

internal suspend fun RestoreEnterKeyFragment.restoreEnterKeyCoroutine(operationContext: RestoreOperationContext) {
    // The reboot goes to the device the context holds at call time.
    val dev = operationContext.currentDevice
    RestoreEnterKeyFragment.sendRebootCommand(this, dev)
}
