package ui

import android.content.Intent
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment

/** Item clicks of the device screen's floating menu; item 0 ("More") opens the device's settings. */
class FloatingItemClickListener(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(position: Any?): Any? {
        if (kind == 0 && position == 0) {
            fragment.floatingButton.hideWindow()
            val context = fragment.requireContext()
            context.startActivity(
                Intent(context, DeviceSettingsActivity::class.java)
                    .putExtra("sn", fragment.device.serialNumber)
            )
        }
        return Unit
    }
}
