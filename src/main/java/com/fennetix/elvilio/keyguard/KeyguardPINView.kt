package com.fennetix.elvilio.keyguard

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

    /** The digit keys, indexed by digit (key0..key9); looked up after inflation. */
    val numKeys: Array<View> by lazy {
        arrayOf<View>(
            findViewById(R.id.key0), findViewById(R.id.key1), findViewById(R.id.key2),
            findViewById(R.id.key3), findViewById(R.id.key4), findViewById(R.id.key5),
            findViewById(R.id.key6), findViewById(R.id.key7), findViewById(R.id.key8),
            findViewById(R.id.key9),
        )
    }

    /** The key left of 0 on the bottom row (delete). */
    val bottomLeftKey: View
        get() = findViewById(R.id.delete)

    /** The key right of 0 on the bottom row (enter). */
    val bottomRightKey: View
        get() = findViewById(R.id.key_enter)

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
