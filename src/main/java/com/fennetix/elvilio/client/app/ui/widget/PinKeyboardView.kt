package com.fennetix.elvilio.client.app.ui.widget

import com.fennetix.elvilio.client.app.R

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.fennetix.elvilio.keyguard.KeyguardPINView
import com.fennetix.elvilio.keyguard.NumPadButton
import com.fennetix.elvilio.keyguard.NumPadKey
import java.util.Collections

class PinKeyboardView(context: Context, attrs: AttributeSet?) : KeyguardPINView(context, attrs) {

    /**
     * Lazy, so the lookups run after inflation. Index i holds the key with id keyi.
     */
    private val numberKeys: Array<NumPadKey> by lazy {
        arrayOf<NumPadKey>(
            findViewById(R.id.key0),
            findViewById(R.id.key1),
            findViewById(R.id.key2),
            findViewById(R.id.key3),
            findViewById(R.id.key4),
            findViewById(R.id.key5),
            findViewById(R.id.key6),
            findViewById(R.id.key7),
            findViewById(R.id.key8),
            findViewById(R.id.key9)
        )
    }

    /**
     * Overridden to do nothing, so the parent's reset does not run here.
     */
    override fun resetState() {
        /* empty method */
    }

    /**
     * Each key gets a distinct digit from a random permutation of 0 to 9.
     */
    fun shuffleDigits() {
        // sequence of incrementing integers from 0 to 9 inclusive
        val digits = ArrayList<Int>(10)
        run {
            var i = 0
            val last = 9
            while (i <= last) {
                digits.add(Integer.valueOf(i))
                i++
            }
        }

        Collections.shuffle(digits)

        var index = 0
        for (key in numberKeys) {
            key.setDigit(digits[index])
            // 8 is View.GONE. pinBg is hidden after every reassignment, as it is on inflate.
            key.findViewById<TextView>(R.id.pinBg).visibility = 8
            index++
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()

        numberKeys.forEach { numPadKey ->
            numPadKey.setBackgroundResource(R.drawable.floating_button)

            val pinFg = numPadKey.findViewById<TextView>(R.id.pinFg)
            val pinBg = numPadKey.findViewById<TextView>(R.id.pinBg)

            pinBg.visibility = 8

            pinFg.setTextColor(getContext().getColor(R.color.penv_pin_digit))
            // Unit 2 is sp and style 1 is bold.
            pinFg.setTextSize(2, 20.0f)
            pinFg.setTypeface(Typeface.create("sans-serif", 1))
        }

        findViewById<NumPadButton>(R.id.delete).let { deleteButton ->
            deleteButton.setBackgroundResource(R.drawable.floating_button_green)
            deleteButton.setImageResource(R.drawable.floating_backspace_icon)
            deleteButton.setImageTintList(ColorStateList.valueOf(getContext().getColor(R.color.penv_pin_digit)))
        }

        findViewById<NumPadButton>(R.id.key_enter).let { enterKey ->
            enterKey.setBackgroundResource(R.drawable.floating_button_blue)
            enterKey.setImageResource(R.drawable.floating_send_icon)
            enterKey.setImageTintList(ColorStateList.valueOf(getContext().getColor(R.color.floating_blue_icon)))
        }

        // Shuffled at inflate, so the first layout shown is already randomized.
        shuffleDigits()
    }

}
