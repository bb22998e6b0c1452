package actions

import android.content.Intent
import android.view.View
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import com.fennetix.elvilio.client.app.ui.FeedbackActivity

/**
 * The device settings screen's clicks: kind 0 the back icon, 1 the device's info and name, 2 feedback, 3 deleting
 * the device. Rows 1 to 3 look the device up again first and do nothing once it is gone.
 */
class DeviceSettingsClickListener(private val activity: DeviceSettingsActivity, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (kind == 0) {
            activity.finish()
            return
        }
        val device = activity.refreshDevice() ?: return
        when (kind) {
            1 -> activity.startActivity(
                Intent(activity, DeviceInfoActivity::class.java)
                    .putExtra("sn", device.serialNumber)
                    .putExtra("device_card_key", activity.cardKey)
            )
            2 -> activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            else -> activity.startActivity(
                Intent(activity, DeleteDeviceActivity::class.java)
                    .putExtra("extra_device_sn", device.serialNumber)
            )
        }
    }
}
