package com.fennetix.elvilio.keyguard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fennetix.elvilio.client.app.R

/**
 * A digit key of the PIN pad: shows its digit in pinFg (pinBg behind it) and types it into the screen's
 * PasswordTextView (pin_text_view) when tapped.
 */
class NumPadKey @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var digit = -1
        private set

    init {
        isClickable = true
        setOnClickListener(this)
    }

    /** Shows [digit] on the key; a tap types it from then on. */
    fun setDigit(digit: Int) {
        this.digit = digit
        val text = digit.toString()
        findViewById<TextView>(R.id.pinFg)?.text = text
        findViewById<TextView>(R.id.pinBg)?.text = text
    }

    override fun onClick(view: View) {
        if (digit < 0 || !isEnabled) return
        val entry = rootView.findViewById<PasswordTextView>(R.id.pin_text_view) ?: return
        if (entry.isEnabled) {
            entry.append(Character.forDigit(digit, 10))
        }
    }
}
