package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fennetix.elvilio.client.app.R
import com.google.android.material.tabs.TabLayout

/**
 * Merged view binding of two layouts, [kind] telling which: kind 1 the Devices tab (fragment_device_tabs: the
 * card pager with its tabs, and the empty-state carousel with scan and trial links), kind 0 the key form of
 * the add-device panel (layout_form inside layout_add_device_panel: the key or password input with its
 * error label, hint and subtitle, the submit, cancel and key-generation buttons and the show-key toggle).
 * The views of the other kind are not set; reading one throws.
 */
class FormBinding : ViewBinding {

    @JvmField val kind: Int

    @JvmField val root: ConstraintLayout

    // Kind 1, the Devices tab.
    lateinit var placeholderLayout: ConstraintLayout
    lateinit var tabLayout: TabLayout
    lateinit var pager: ViewPager2
    lateinit var layout: LinearLayout
    lateinit var placeholderPager: ViewPager2
    lateinit var radioGroup: RadioGroup
    lateinit var button: AppCompatButton
    lateinit var actionText: TextView

    /** The card pager, as the pager runnables name it. */
    lateinit var viewPager: ViewPager2

    /** The cards content (tabs and pager), shown once the pages are laid out. */
    lateinit var contentLayout: ConstraintLayout

    /** The cards content, as the device list updater names it. */
    lateinit var devicesLayout: ConstraintLayout

    /** The empty-state view, as the device list updater names it. */
    lateinit var emptyLayout: LinearLayout

    // Kind 0, the key form.
    lateinit var submitButton: AppCompatButton
    lateinit var cancelButton: AppCompatButton
    lateinit var keygenButton: AppCompatButton
    lateinit var keyInput: AppCompatEditText
    lateinit var toggleIcon: ImageView
    lateinit var hintText: TextView
    lateinit var keyLabel: TextView
    lateinit var subTitle: TextView

    /** The key or password input, as the auth step names it. */
    val passwordField: AppCompatEditText get() = keyInput

    /** The form's error label, as the auth step names it. */
    val errorText: TextView get() = keyLabel

    constructor(
        root: ConstraintLayout,
        placeholderLayout: ConstraintLayout,
        tabLayout: TabLayout,
        pager: ViewPager2,
        layout: LinearLayout,
        placeholderPager: ViewPager2,
        radioGroup: RadioGroup,
        button: AppCompatButton,
        actionText: TextView,
    ) {
        this.kind = 1
        this.root = root
        this.placeholderLayout = placeholderLayout
        this.tabLayout = tabLayout
        this.pager = pager
        this.layout = layout
        this.placeholderPager = placeholderPager
        this.radioGroup = radioGroup
        this.button = button
        this.actionText = actionText
        this.viewPager = pager
        this.contentLayout = placeholderLayout
        this.devicesLayout = placeholderLayout
        this.emptyLayout = layout
    }

    /** Kind 0 (the add-device panel builds it with kind 0): the key form's views in the panel's lookup order. */
    constructor(
        root: ConstraintLayout,
        submitButton: AppCompatButton,
        cancelButton: AppCompatButton,
        keygenButton: AppCompatButton,
        keyInput: AppCompatEditText,
        toggleIcon: ImageView,
        hintText: TextView,
        keyLabel: TextView,
        subTitle: TextView,
        kind: Int,
    ) {
        this.kind = kind
        this.root = root
        this.submitButton = submitButton
        this.cancelButton = cancelButton
        this.keygenButton = keygenButton
        this.keyInput = keyInput
        this.toggleIcon = toggleIcon
        this.hintText = hintText
        this.keyLabel = keyLabel
        this.subTitle = subTitle
    }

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
