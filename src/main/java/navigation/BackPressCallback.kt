package navigation

import androidx.activity.OnBackPressedCallback

/** System-back handler the device screen registers; while enabled it takes back presses, as the screen is left through its floating menu. */
class BackPressCallback(val kind: Int, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
    }
}
