package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity
import com.fennetix.elvilio.client.app.ui.RestoreActivity

// The listeners of the device home page's confirm popups (DeviceActionClickListener actions 2 and 3).

/** The close icon (kinds 2 and 4) and the cancel button (kinds 3 and 5) of a confirm popup: the popup closes. */
class PopupButtonListener(private val window: PopupWindow, @Suppress("unused") private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.dismiss()
    }
}

/**
 * The confirm button of a device confirm popup: the popup closes and, for the current device, kind 0 starts
 * the factory restore (RestoreActivity) and kind 1 the removal of the device from this phone
 * (DeleteDeviceActivity). Without a current device only the popup closes.
 */
class PopupConfirmListener(
    private val window: PopupWindow,
    private val manager: LoadingPopupManager,
    private val activity: Activity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.dismiss()
        if (manager.activityPopup === window) manager.activityPopup = null
        val viewModel = (activity.application as ClientApplication).getViewModel()
        val serial = runCatching { viewModel.currentDevice?.serialNumber }.getOrNull() ?: return
        val target = if (kind == 0) RestoreActivity::class.java else DeleteDeviceActivity::class.java
        activity.startActivity(
            Intent(activity, target)
                .putExtra("extra_device_sn", serial)
                // A bound (persistent) card's restore unbinds it; only a standalone card's is incognito
                .putExtra("extra_incognito_auth_restore", kind == 0 && viewModel.currentCard()?.isPersistent != true)
        )
    }
}

/** A device confirm popup closed (kinds 1 and 2): the manager forgets it. */
class PopupDismissListener(
    private val manager: LoadingPopupManager,
    private val window: PopupWindow,
    @Suppress("unused") private val kind: Int,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (manager.activityPopup === window) {
            manager.activityPopup = null
            manager.loadingType = 0
        }
    }
}
