package com.fennetix.elvilio.client.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.auth.DispatchFunction
import app.qrcode.ClickHandler
import com.fennetix.elvilio.client.app.ui.FloatingWindow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Draggable menu button over the device screen; a tap opens or closes the FloatingWindow of device controls. */
@SuppressLint("ClickableViewAccessibility")
class FloatingButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The round button the user drags and taps, its icon, and the window it opens. */
    class ViewHolder(val primary: View, val icon: ImageView, @JvmField val floatingWindow: FloatingWindow) {
        val extras: FloatingWindow
            get() = floatingWindow
    }

    @JvmField val viewHolder: ViewHolder

    @JvmField var onItemClickListener: Function1<Any?, Any?>? = null

    /** The device card whose audio state the button's background follows, set once attached. */
    var currentCard: app.device2.DeviceConfig? = null

    /** Area of the primary button in this view's coordinates, refreshed after every move. */
    val hitRect = Rect()

    private var windowShown = false

    init {
        val window = FloatingWindow(context, null)
        window.visibility = View.GONE
        addView(window, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val icon = ImageView(context)
        val size = (56 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))

        viewHolder = ViewHolder(icon, icon, window)
        icon.setOnClickListener(ClickHandler(16, this))
        icon.setOnTouchListener(DragListener())
        // Items of the window report their position to this button's listener.
        window.setOnItemClickListener(DispatchFunction(6, this))
    }

    fun getViewHolder(): ViewHolder = viewHolder

    fun setOnItemClickListener(listener: Function1<Any?, Any?>) {
        onItemClickListener = listener
    }

    /** Only the window's navigation buttons follow this flag. */
    fun setNavigationEnabled(enabled: Boolean) {
        viewHolder.floatingWindow.setNavigationEnabled(enabled)
    }

    fun handleClick() {
        if (windowShown) hideWindow() else showWindow()
    }

    fun showWindow() {
        val window = viewHolder.floatingWindow
        windowShown = true
        window.animate().cancel()
        window.alpha = 0f
        window.visibility = View.VISIBLE
        window.isEnabled = false
        window.animate().alpha(1f)
            .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .withEndAction { window.isEnabled = true }
    }

    fun hideWindow() {
        val window = viewHolder.floatingWindow
        if (!windowShown) return
        windowShown = false
        window.animate().cancel()
        window.animate().alpha(0f)
            .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .withEndAction { window.visibility = View.GONE }
    }

    /** Puts the primary button at its saved place, kept 6px inside; a saved y of 0 means unset and gives half the height. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibility = View.INVISIBLE
        doOnLayout {
            val owner = findViewTreeLifecycleOwner() ?: return@doOnLayout
            owner.lifecycleScope.launch {
                val viewModel = FloatingWindow.viewModelOf(viewHolder.floatingWindow)
                val saved = viewModel.settingsFlow.first()
                val primary = viewHolder.primary
                primary.x = saved.x.coerceIn(EDGE_PX, (width - primary.width).toFloat() - EDGE_PX)
                primary.y = if (saved.y == 0.0f) {
                    height / 2.0f
                } else {
                    saved.y.coerceIn(EDGE_PX, (height - primary.height).toFloat() - EDGE_PX)
                }
                if (primary.x != saved.x || primary.y != saved.y) {
                    viewModel.savePosition(PointF(primary.x, primary.y))
                }
                viewHolder.floatingWindow.setLtr(primary.x + primary.width / 2f < width / 2f)
                visibility = View.VISIBLE
                updateHitRect()
            }
        }
    }

    private fun savePosition() {
        val owner = findViewTreeLifecycleOwner() ?: return
        val primary = viewHolder.primary
        val point = PointF(primary.x, primary.y)
        owner.lifecycleScope.launch {
            FloatingWindow.viewModelOf(viewHolder.floatingWindow).savePosition(point)
        }
    }

    fun updateHitRect() {
        viewHolder.primary.getHitRect(hitRect)
    }

    /** Moves the primary button with the finger, keeping it 6px inside, and snaps it to the nearer side on release. */
    private inner class DragListener : OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startX = 0f
        private var startY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    startX = v.x
                    startY = v.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (!dragging && dx * dx + dy * dy > TOUCH_SLOP_PX * TOUCH_SLOP_PX) {
                        dragging = true
                        hideWindow()
                    }
                    if (dragging) {
                        v.x = (startX + dx).coerceIn(EDGE_PX, (width - v.width).toFloat() - EDGE_PX)
                        v.y = (startY + dy).coerceIn(EDGE_PX, (height - v.height).toFloat() - EDGE_PX)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) return false
                    val left = v.x + v.width / 2f < width / 2f
                    val targetX = if (left) EDGE_PX else (width - v.width).toFloat() - EDGE_PX
                    v.animate().x(targetX).setDuration(
                        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    ).withEndAction {
                        updateHitRect()
                        savePosition()
                    }
                    viewHolder.floatingWindow.setLtr(left)
                    dragging = false
                    return true
                }
            }
            return dragging
        }
    }

    companion object {
        private const val EDGE_PX = 6.0f
        private const val TOUCH_SLOP_PX = 12f
    }
}
