/*
 * Handles a click on one floating-window button, with the action fixed by the integer code given
 * at construction, so each button gets its own instance. Most actions run on the activity's
 * lifecycleScope. Codes 0 to 2 send back, home and recent commands to the device's OS session, and
 * do nothing while navigationEnabled is false. Codes 1, 2, 5 and 6 first hide the window through
 * the parent FloatingButton. Shutdown and reboot run on Dispatchers.IO, and any code outside 0 to
 * 7 runs FloatingHideCoroutine.
 */
package app.ui.actions

import android.util.Log
import android.view.View
import app.elvilio.CommandValue
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click handlers for the floating window's buttons, selected by [clickAction]. */
internal class FloatingWindowClickListener(
    private val activity: FloatingWindow,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickAction) {
            0 -> { // back
                if (activity.navigationEnabled) {
                    activity.lifecycleScope.launch {
                        // The safe-call chain skips the command when there is no device session or
                        // no OS session, so a click with nothing connected has no effect.
                        FloatingWindow.viewModelOf(activity).deviceSession?.session?.osSession
                            ?.sendCommand(CommandValue.EVENT_BACK)
                    }
                }
            }

            1 -> { // home
                if (activity.navigationEnabled) {
                    activity.lifecycleScope.launch {
                        (activity.parent as FloatingButton).hideWindow()
                        FloatingWindow.viewModelOf(activity).deviceSession?.session?.osSession
                            ?.sendCommand(CommandValue.EVENT_HOME)
                    }
                }
            }

            2 -> { // recent
                if (activity.navigationEnabled) {
                    activity.lifecycleScope.launch {
                        (activity.parent as FloatingButton).hideWindow()
                        FloatingWindow.viewModelOf(activity).deviceSession?.session?.osSession
                            ?.sendCommand(CommandValue.EVENT_RECENT)
                    }
                }
            }

            3 -> {
                activity.lifecycleScope.launch {
                    // Whether to mute depends on the label's current text: mute is true only when
                    // that text equals the string resource.
                    val mute = (activity.binding.titleLabel as FloatingWindowButton).getText() ==
                        activity.resources.getString(2131951840)
                    FloatingWindow.deviceConfigOf(activity).setMute(mute)
                }
            }

            4 -> {
                // This runs synchronously with no coroutine, and nothing happens when listener is
                // null.
                activity.listener?.invoke(0)
            }

            5 -> { // shutdown
                Log.e("TAG", "btnShutdown:btnShutdown ")
                (activity.parent as FloatingButton).hideWindow()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    ShutdownCoroutine(activity)()
                }
            }

            6 -> {
                (activity.parent as FloatingButton).hideWindow()
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    RebootCoroutine(activity)()
                }
            }

            7 -> {
                activity.lifecycleScope.launch {
                    FloatingShowCoroutine(activity)()
                }
            }

            else -> {
                // This is the fallback for every other code, including negative ones.
                activity.lifecycleScope.launch {
                    FloatingHideCoroutine(activity)()
                }
            }
        }
    }
}
