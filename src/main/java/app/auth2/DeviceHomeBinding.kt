package app.auth2

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * View binding of the device home page (layout device_page_toolt), with the names [DeviceHomeFragment] and its
 * helpers give the views. The arguments come in the order the fragment's onCreateView finds them. The shared
 * [app.ui.binding.ListScreenHolder] could not serve this page: there the control grid would be footerPanel and
 * the OpenClaw entry bannerContainer, the other way round from what the page does with them.
 */
class DeviceHomeBinding(
    /** The page's root; hidden when the page's device card is no longer listed. */
    @JvmField val scrollContent: NestedScrollView,
    @JvmField val primaryButton: MaterialButton,
    @JvmField val secondaryButton: MaterialButton,
    /** Enabled only for the current card in u-disk mode (see updateControlsEnabled). */
    @JvmField val tertiaryButton: MaterialButton,
    @JvmField val quaternaryButton: MaterialButton,
    /** The controls area, shown while the device is connected. */
    @JvmField val listPanel: LinearLayout,
    /** The "not connected" card, shown only while the device is disconnected. */
    @JvmField val rootLayout: ConstraintLayout,
    /** The OpenClaw entry: tinted by the agent's readiness, opens the web chat when tapped. */
    @JvmField val footerPanel: ConstraintLayout,
    /** The connection card, shown while connected or shut down. */
    @JvmField val leftContainer: ConstraintLayout,
    /** The device selector, shown when the device can be switched. */
    @JvmField val selectorContainer: ConstraintLayout,
    @JvmField val infoPanel: LinearLayout,
    /** The mute status card, highlighted while the device is muted. */
    @JvmField val statusCard: ConstraintLayout,
    /** The header behind the connection text. */
    @JvmField val headerDivider: AppCompatImageView,
    @JvmField val headerImage: AppCompatImageView,
    /** The OpenClaw entry's icon. */
    @JvmField val dividerA: AppCompatImageView,
    /** The mute status card's icon. */
    @JvmField val statusIcon: AppCompatImageView,
    @JvmField val previewImage: AppCompatImageView,
    /** Shown while the device is disconnected. */
    @JvmField val centerContainer: LinearLayout,
    /** The grid of control groups. */
    @JvmField val bannerContainer: RecyclerView,
    /** The OpenClaw entry's title. */
    @JvmField val titleText: TextView,
    @JvmField val subtitleText: TextView,
    /** The mute status card's text. */
    @JvmField val statusText: TextView,
    /** The audio tips line: which output plays and what a tap on mute does. */
    @JvmField val sgAudioTips: TextView,
    @JvmField val footerView: AppCompatTextView,
    /** The connection text. */
    @JvmField val valueText: TextView,
    /** The hint at the bottom of the page, with the vendor site highlighted. */
    @JvmField val bottomDivider: TextView,
    @JvmField val dividerView: View,
) : ViewBinding {

    override fun getRoot(): View = scrollContent
}

/**
 * Shows the audio tip [message] followed by what the user can do about it ([action]); [muted] marks the tip as
 * the muted-output one, which is announced to accessibility services as well.
 */
fun TextView.showAudioDeviceDetected(message: String, action: String, muted: Boolean = false) {
    text = "$message $action"
    if (muted) announceForAccessibility(message)
}
