package com.fennetix.elvilio.keyguard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import app.keyguard.anim.PasswordDotsAnimator

/**
 * The PIN entry of the lock screen: keeps the typed digits and shows one animated dot per digit, never the digits.
 */
class PasswordTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Dots appear with a plain grow instead of the overshoot. */
    @JvmField
    var simpleAppear = false

    @JvmField
    val appearInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in)

    @JvmField
    val disappearInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_linear_in)

    /** One animation state per typed character, in typing order. */
    @JvmField
    val dotAnimators = ArrayList<PasswordDotsAnimator>()

    /** The typed characters. */
    @JvmField
    var password: String = ""

    private var maxLength = Int.MAX_VALUE

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFF000000.toInt()
    }

    private val dotSize = 8f * resources.displayMetrics.density
    private val dotSpacing = 16f * resources.displayMetrics.density

    /** The per-character dot states, as the submit and delete handlers name them. */
    val dotStates: List<PasswordDotsAnimator>
        get() = dotAnimators

    /** The typed characters, as the submit handler names them. */
    var currentText: String
        get() = password
        set(value) {
            password = value
        }

    fun getText(): String = password

    /** What the view shows in place of the text: one bullet per character. */
    fun getTransformedText(): String = "\u2022".repeat(password.length)

    fun setMaxLength(length: Int) {
        maxLength = length
    }

    /** Adds a character, unless the entry is full, and lets its dot appear. */
    fun append(c: Char) {
        if (password.length >= maxLength) return
        password += c
        val dot = PasswordDotsAnimator(this)
        dot.character = c
        dotAnimators.add(dot)
        dot.animateAppear(0L)
        invalidate()
    }

    /** Removes the last character and lets its dot shrink away. */
    fun deleteLastChar() {
        val length = password.length
        if (length == 0) return
        password = password.substring(0, length - 1)
        val dot = dotAnimators.removeAt(dotAnimators.size - 1)
        dot.animateReset(0L, 0L)
        invalidate()
    }

    /** Clears the entry; with [animated] the dots shrink away instead of vanishing at once. */
    fun reset(animated: Boolean) {
        password = ""
        if (animated) {
            dotAnimators.forEachIndexed { index, dot -> dot.animateReset(index * 40L, index * 40L) }
        }
        dotAnimators.clear()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = (dotSize * 3).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = dotAnimators.size
        if (count == 0) return
        val totalWidth = (count - 1) * dotSpacing
        var x = (width - totalWidth) / 2f
        val y = height / 2f
        for (dot in dotAnimators) {
            val radius = dotSize / 2f * dot.dotScale * dot.scale
            if (radius > 0f) {
                canvas.drawCircle(x, y, radius, dotPaint)
            }
            x += dotSpacing
        }
    }
}
