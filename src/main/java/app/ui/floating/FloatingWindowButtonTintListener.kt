/*
 * Animates a black foreground tint over a floating window button's card by turning each integer
 * animated value into a color that has only the alpha byte set.
 */
package app.ui.floating

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import androidx.cardview.widget.CardView
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton

class FloatingWindowButtonTintListener(private val button: FloatingWindowButton, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animated value is the alpha of a black tint
                val colorStateList = ColorStateList.valueOf(
                    ((animator.animatedValue as Int).toInt() shl 24)
                )
                (button.views.card as CardView).setForegroundTintList(colorStateList)
            }
            else -> {
                // Any mode other than 0 builds the tint the same way; for example, 128 shl 24
                // gives 0x80000000, a half-transparent black, and values above 255 lose their high
                // bits, so 256 yields 0.
                val colorStateList = ColorStateList.valueOf(
                    ((animator.animatedValue as Int).toInt() shl 24)
                )
                (button.views.card as CardView).setForegroundTintList(colorStateList)
            }
        }
    }
}
