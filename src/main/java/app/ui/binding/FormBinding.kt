package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fennetix.elvilio.client.app.R
import com.google.android.material.tabs.TabLayout

/** View binding of the Devices tab (fragment_device_tabs): the card pager with its tabs, and the empty-state carousel with scan and trial links. */
class FormBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val placeholderLayout: ConstraintLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val pager: ViewPager2,
    @JvmField val layout: LinearLayout,
    @JvmField val placeholderPager: ViewPager2,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val button: AppCompatButton,
    @JvmField val actionText: TextView,
) : ViewBinding {

    /** The card pager, as the pager runnables name it. */
    @JvmField val viewPager: ViewPager2 = pager

    /** The cards content (tabs and pager), shown once the pages are laid out. */
    @JvmField val contentLayout: ConstraintLayout = placeholderLayout

    /** The cards content, as the device list updater names it. */
    @JvmField val devicesLayout: ConstraintLayout = placeholderLayout

    /** The empty-state view, as the device list updater names it. */
    @JvmField val emptyLayout: LinearLayout = layout

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormBinding {
            val view = inflater.inflate(R.layout.fragment_device_tabs, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FormBinding {
            fun <V : View> required(id: Int): V =
                view.findViewById<V>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FormBinding(
                view as ConstraintLayout,
                required(R.id.placeholder_layout),
                required(R.id.tab_layout),
                required(R.id.pager),
                required(R.id.layout),
                required(R.id.placeholder_pager),
                required(R.id.radio_group),
                required(R.id.button),
                required(R.id.action_text),
            )
        }
    }
}
