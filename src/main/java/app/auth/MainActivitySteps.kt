package app.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.hardware.usb.UdiskSession
import app.hardware.usb.UsbSession
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The main activity's steps that its coroutines launch, and the names the app.auth helpers give
// to members of the view model and the device session.

/** A state flow as the helpers that read its value name it (the flow itself). */
internal val <T> StateFlow<T>.flow: StateFlow<T>
    get() = this

/** A state flow as the device state observer names it (the flow itself). */
internal val <T> StateFlow<T>.stateFlow: StateFlow<T>
    get() = this

/** The device the activity acts on. */
internal val UsbDeviceViewModel.selectedDevice: UsbDeviceSession?
    get() = currentDevice

/**
 * The flow the protected popup's dismiss job watches: each device that becomes the current one
 * (null when none is) from now on; the request replayed from before the popup opened is no change.
 */
internal val UsbDeviceViewModel.popupFlow: Flow<UsbDeviceSession?>
    get() = requestEvents.drop(requestEvents.replayCache.size)

/** The Android serial of the device, as its u-disk reports it in its status string. */
fun UsbDeviceSession.getAndroidSn(): String = checkNotNull(session.primarySession) { "No u-disk session" }.status()

/** The u-disk session of the device, which carries its info string. */
val UsbSession.info: UdiskSession?
    get() = primarySession

/** The SKU of the device: its u-disk's info string. */
val UdiskSession.sku: String
    get() = info()

/**
 * Decides when the protected popup of the device with serial [serial] is to close: once another
 * device, or none, becomes the current one.
 */
internal class ClickHandler(
    private val activity: ClientAppMainActivity,
    private val window: android.widget.PopupWindow,
    private val serial: String,
) : suspend (UsbDeviceSession?) -> Boolean {
    override suspend fun invoke(device: UsbDeviceSession?): Boolean {
        // A popup that is no longer the activity's current one has nothing left to wait for.
        if (activity.popupWindow !== window) return true
        val current = device ?: return true
        return runCatching { current.serialNumber }.getOrNull() != serial
    }
}

/** The body MainActivityRefreshTask stands for: starts [viewModelStateCollector] in this scope. */
internal suspend fun ClientAppMainActivity.mainActivityRefreshTask() {
    coroutineScope { launch { viewModelStateCollector() } }
}

/** The body MainActivityPreloadTask stands for: starts [viewModelObserver] in this scope. */
internal suspend fun ClientAppMainActivity.mainActivityPreloadTask() {
    coroutineScope { launch { viewModelObserver() } }
}

/**
 * A USB device was attached while the activity runs: the device list is read again, so the new
 * device is wrapped and becomes the current one.
 */
internal suspend fun usbAttachedCoroutine(activity: ClientAppMainActivity) {
    try {
        activity.viewModel.refreshDevices(activity)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ClientAppMainActivity.logger.logErrorWithCause("Refresh after USB attach failed", e)
    }
}

/**
 * Follows the stored settings from the start: each value of the data store goes to the
 * activity's language step. [savedState] is the state the activity was created with.
 */
internal suspend fun storageInitCoroutine(savedState: Bundle?, activity: ClientAppMainActivity) {
    if (savedState != null) {
        ClientAppMainActivity.logger.logMessage("storageInit: recreated")
    }
    activity.dataCollector()
}

/**
 * The navigation a resume before initialization goes on with: into the device's system when it
 * is ready for it, then the share the activity was started with, if any.
 */
internal suspend fun resumeNavigation(activity: ClientAppMainActivity) {
    withContext(Dispatchers.Main) {
        waitAuthCoroutine(activity)
        val action = activity.intent?.action
        if (Intent.ACTION_SEND == action || Intent.ACTION_SEND_MULTIPLE == action) {
            activityStartupTask(activity)
        }
    }
}

/** What the view model asks for runtime permissions: the activity's request for them. */
internal fun permissionRequester(activity: ClientAppMainActivity): suspend (Array<String>) -> Boolean =
    { permissions -> activity.requestRuntimePermissions(permissions) }

/**
 * The found-device window of a device whose incognito mode is on: the PIN is entered on the
 * device itself, so the protected popup shows the prompt (or the lockout with its seconds left)
 * until the device unlocks and leaves its u-disk face, or another device becomes the current one.
 * Its skip runs [skip]. Ended any other way, the device's incognito authentication is cancelled.
 */
internal suspend fun showFoundDeviceCoroutine(
    device: UsbDeviceSession,
    activity: ClientAppMainActivity,
    skip: ResultSupplier,
) {
    val logger = ClientAppMainActivity.logger
    var last: AuthPromptInfo? = null
    var unlocked = false
    try {
        while (currentCoroutineContext().isActive && activity.viewModel.currentDevice === device) {
            if (device.isUnlocked()) {
                unlocked = true
                logger.logMessage("Incognito authentication done")
                activity.popupWindow?.let(activity::dismissPopup)
                return
            }
            val lockedUntil = runCatching { device.repository.lockoutUntil().value }.getOrNull()
            val now = System.currentTimeMillis()
            val prompt =
                if (lockedUntil != null && lockedUntil.time > now) {
                    AuthPromptInfo(AuthPromptType.DEVICE_LOCKED, ((lockedUntil.time - now + 999) / 1000).toInt())
                } else {
                    AuthPromptInfo(AuthPromptType.INPUT_PIN, null)
                }
            // The popup is only touched when the prompt changes.
            if (prompt != last) {
                activity.handleAuthResult(prompt, skip)
                last = prompt
            }
            delay(1000L)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.logErrorWithCause("Incognito authentication failed", e)
        Log.e("ClientAppMainActivity", "Incognito authentication failed", e)
        Toast.makeText(activity, 2131951671, Toast.LENGTH_SHORT).show()
        activity.popupWindow?.let(activity::dismissPopup)
    } finally {
        if (!unlocked) {
            withContext(NonCancellable) { IncognitoAuthCancelTask(device)() }
        }
    }
}

/**
 * The block the mode-selection result launches for [device]: the connection result step
 * ([connectionResultHandler]). The leading Continuation argument of the decompiled constructor is
 * not used.
 */
class ConnectionResultHandler(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val device: UsbDeviceSession,
    private val activity: ClientAppMainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = connectionResultHandler(device, activity)
}

/**
 * The block the found-device window's link launches (ResultSupplier kind 0, while the PIN is awaited on a device in
 * incognito mode): the restore of that device with its recovery key ([IncognitoRestoreTask]). The leading
 * Continuation argument of the decompiled constructor is not used.
 */
class DeviceSessionTask(
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val device: UsbDeviceSession,
    private val activity: ClientAppMainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = IncognitoRestoreTask(activity, device)()
}

/**
 * The block the "plug the device in" popup's button launches (ActivityAction kind 3, from the manual add with no
 * device known): the device discovery ([activityReloadTask]). Inferred: no file shows the step that follows the
 * button; discovery is what the manual add starts once a device is there. The Continuation argument of the
 * decompiled constructor is not used.
 */
class MainActivityTask(
    private val activity: ClientAppMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activityReloadTask(activity)
}

/**
 * The block the share dialog's confirm button launches (DialogClickListener2 kind 0): the shared files wait in
 * the view model, and with auto-launch off the user confirms going into the device's system, where they are
 * taken ([ClientAppMainActivity.launchSystem]), as auto-launch does on its own (updateMainPage). Inferred: no file
 * shows the block's body. The Continuation argument of the decompiled constructor is not used.
 */
class AdbProxyHolder(
    private val activity: ClientAppMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.launchSystem()
}
