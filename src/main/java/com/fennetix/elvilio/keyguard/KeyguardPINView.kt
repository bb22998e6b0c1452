package com.fennetix.elvilio.keyguard

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fennetix.elvilio.client.app.R

/**
 * The lock screen's PIN pad: a column of key rows whose keys type into the screen's PasswordTextView. Enabling or
 * disabling the pad does the same to every key.
 */
open class KeyguardPINView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Clears the typed PIN, then puts the pad back into its starting state. */
    open fun reset() {
        rootView.findViewById<PasswordTextView>(R.id.pin_text_view)?.reset(true)
        resetState()
    }

    /** The pad's starting state: every key usable. */
    open fun resetState() {
        isEnabled = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setKeysEnabled(this, enabled)
    }

    private fun setKeysEnabled(group: ViewGroup, enabled: Boolean) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            child.isEnabled = enabled
            if (child is ViewGroup && child !is NumPadKey) {
                setKeysEnabled(child, enabled)
            }
        }
    }
}
