package com.fennetix.elvilio.client.app.ui.widget

import com.fennetix.elvilio.client.app.R

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.viewbinding.ViewBindings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.auth.ThemeAttributes
import app.transport.ButtonGroupBinding
import app.ui.floating.FloatingTouchListener
import android.support.v4.media.session.b_2

@SuppressLint("ClickableViewAccessibility")
class FloatingWindowButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    @JvmField var animator: ValueAnimator? = null
    val views: ButtonGroupBinding

    init {
        // Inflated detached and then added explicitly, so the layout root becomes this frame's
        // only child.
        val inflatedRoot = LayoutInflater.from(context).inflate(R.layout.floating_window_button, this, false)
        addView(inflatedRoot)

        val icon = b_2.w(inflatedRoot, R.id.icon) as ImageView?
        val label = if (icon != null) b_2.w(inflatedRoot, R.id.title) as TextView? else null
        // The label is looked up only once the icon is found, so the error names the first missing
        // view.
        if (icon == null || label == null) {
            val missingResId = if (icon == null) R.id.icon else R.id.title
            val missingName = inflatedRoot.getResources().getResourceName(missingResId)
            throw NullPointerException("Missing required view with ID: $missingName")
        }

        // The layout root must be a CardView or this cast throws.
        views = ButtonGroupBinding(inflatedRoot as CardView, icon, label, 2)

        // Index 0 is read as a drawable, 1 as text and 2 as a color.
        val layoutAttrs = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributes.attrs, 0, 0)
        val iconDrawable = layoutAttrs.getDrawable(0)
        val title = layoutAttrs.getString(1)
        label.setText(title)
        icon.setImageDrawable(iconDrawable)

        if (layoutAttrs.hasValue(2)) {
            val iconTint = layoutAttrs.getColor(2, 0)
            val iconTintColor = ColorStateList.valueOf(iconTint)
            icon.setImageTintList(iconTintColor)
        } else {
            icon.setImageTintList(null)
        }

        inflatedRoot.setOnTouchListener(FloatingTouchListener(0, this))
    }

    fun setIcon(iconDrawable: Drawable) {
        (views.icon as ImageView).setImageDrawable(iconDrawable)
    }

    fun getIcon(): Drawable {
        return (views.icon as ImageView).getDrawable()
    }

    fun setText(title: CharSequence) {
        (views.label as TextView).setText(title)
    }

    fun getText(): CharSequence {
        return (views.label as TextView).getText()
    }

    /**
     * When disabled, the card is drawn at 40% opacity.
     */
    fun setInteractionEnabled(enabled: Boolean) {
        (views.card as CardView).setEnabled(enabled)
        (views.card as CardView).setClickable(enabled)
        (views.card as CardView).setAlpha(if (enabled) 1.0f else 0.4f)
    }

    /**
     * Clicks go to the card, so the enabled state set above also applies to them.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        (views.card as CardView).setOnClickListener(listener)
    }

    companion object
}
