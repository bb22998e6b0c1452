/*
 * Hosts a settings panel view. The constructor inflates the floating_window layout and checks that
 * each required child exists. It bundles those children into a SettingsPanelBinding and wires nine
 * buttons to FloatingWindowClickListener, each with its own index. Each attach to a window creates
 * a main-thread coroutine scope and launches FloatingWindowSetup in it; detaching cancels that
 * scope. The ltr flow publishes the layout direction set through setLtr. The companion exposes the
 * view model and device config, and places shown views row by row in a three-column grid.
 */
package com.fennetix.elvilio.client.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.widget.FloatingWindowButton
import app.ui.binding.SettingsPanelBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.device2.DeviceConfig
import app.device2.UsbDeviceViewModel
import app.ui.actions.FloatingWindowClickListener
import app.ui.actions.FloatingWindowSetup

class FloatingWindow(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Stays null until setOnItemClickListener assigns it.
     */
    internal var listener: Function1<Any?, Any?>? = null
    /**
     * Reading deviceConfig before anything assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var _deviceConfig: DeviceConfig
    internal var deviceConfig: DeviceConfig
        get() = _deviceConfig
        set(value) {
            _deviceConfig = value
        }

    /**
     * Starts as true. StateFlow skips equal values, so calling setLtr again with the current value
     * emits nothing.
     */
    private val ltrState = MutableStateFlow(true)
    val ltr: StateFlow<Boolean>
        get() = ltrState

    internal lateinit var lifecycleScope: CoroutineScope
    /**
     * Looked up again on every read. The cast throws ClassCastException if the application object
     * is not a ClientApplication.
     */
    private val viewModel: UsbDeviceViewModel 
        get() = (context.applicationContext as ClientApplication).getViewModel()

    @JvmField
    internal val binding: SettingsPanelBinding

    internal var navigationEnabled = true

    init {
        // attachToRoot is false, so the inflated root is returned rather than this view, and
        // addView attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.floating_window, this, false)
        addView(view)

        // Every required child must exist, otherwise binding fails with the view's resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val secondaryButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.secondaryButton)
            ?: throw missingView(R.id.secondaryButton)
        val icon = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.icon)
            ?: throw missingView(R.id.icon)
        val progressBar = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.progressBar)
            ?: throw missingView(R.id.progressBar)
        val parallelButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.parallelButton)
            ?: throw missingView(R.id.parallelButton)
        val mVDButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.mVDButton)
            ?: throw missingView(R.id.mVDButton)
        val networkButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.networkButton)
            ?: throw missingView(R.id.networkButton)
        val wifiButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.wifiButton)
            ?: throw missingView(R.id.wifiButton)
        val bluetoothButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.bluetoothButton)
            ?: throw missingView(R.id.bluetoothButton)
        val powerButton = ViewBindings.findChildViewById<FloatingWindowButton>(view, R.id.powerButton)
            ?: throw missingView(R.id.powerButton)
        val leftButtons = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.leftButtons)
            ?: throw missingView(R.id.leftButtons)
        val rightButtons = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.rightButtons)
            ?: throw missingView(R.id.rightButtons)

        val leftGrid = ViewBindings.findChildViewById<GridLayout>(view, R.id.leftGrid)
            ?: throw missingView(R.id.leftGrid)
        val middleGrid = ViewBindings.findChildViewById<GridLayout>(view, R.id.middleGrid)
            ?: throw missingView(R.id.middleGrid)
        ViewBindings.findChildViewById<GridLayout>(view, R.id.rightGrid)
            ?: throw missingView(R.id.rightGrid)

        // The root must be a ConstraintLayout or this cast throws. Arguments must stay in the
        // order the binding constructor expects.
        binding = SettingsPanelBinding(
            view as ConstraintLayout, secondaryButton, icon, progressBar,
            parallelButton, mVDButton, networkButton, wifiButton, bluetoothButton, powerButton,
            leftButtons, rightButtons, leftGrid, middleGrid
        )

        // Each listener receives this window and a distinct index from 0 to 8. The indices follow
        // this wiring order, not the lookup order above.
        icon.setOnClickListener(FloatingWindowClickListener(this, 0))
        progressBar.setOnClickListener(FloatingWindowClickListener(this, 1))
        parallelButton.setOnClickListener(FloatingWindowClickListener(this, 2))
        mVDButton.setOnClickListener(FloatingWindowClickListener(this, 3))
        secondaryButton.setOnClickListener(FloatingWindowClickListener(this, 4))
        powerButton.setOnClickListener(FloatingWindowClickListener(this, 5))
        bluetoothButton.setOnClickListener(FloatingWindowClickListener(this, 6))
        wifiButton.setOnClickListener(FloatingWindowClickListener(this, 7))
        networkButton.setOnClickListener(FloatingWindowClickListener(this, 8))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A fresh scope is created on every attach because the previous one was cancelled on
        // detach. Main.immediate starts the setup block at once when already on the main thread.
        lifecycleScope = CoroutineScope(Dispatchers.Main.immediate)
        lifecycleScope.launch(block = FloatingWindowSetup(this))
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the setup coroutine and anything it launched in this scope before the
        // view leaves the window.
        lifecycleScope.cancel()

        super.onDetachedFromWindow()
    }

    /**
     * Only these three buttons change; the other six keep their current interaction state.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        this.navigationEnabled = enabled
        (binding.secondaryButton as FloatingWindowButton).setInteractionEnabled(enabled)
        (binding.icon as FloatingWindowButton).setInteractionEnabled(enabled)
        (binding.progressBar as FloatingWindowButton).setInteractionEnabled(enabled)
    }

    fun setOnItemClickListener(listener: Function1<Any?, Any?>) {
        this.listener = listener
    }

    /** Lays the grids out left to right, or mirrored when the button sits on the right edge. */
    fun setLtr(ltr: Boolean) {
        ltrState.value = ltr
    }

    companion object {
        @JvmStatic
        fun viewModelOf(window: FloatingWindow): UsbDeviceViewModel = window.viewModel

        @JvmStatic
        fun deviceConfigOf(window: FloatingWindow): DeviceConfig = window.deviceConfig

        /**
         * The counter is shared across calls, so each shown view takes the next free cell in
         * row-major order.
         */
        fun placeInGrid(
            ltr: Boolean, counter: Ref.IntRef, show: Boolean, view: View
        ) {
            if (show) {
                // With three columns, counter 5 gives column 2 and row 1 when ltr is true. When
                // ltr is false the column is mirrored to 0 and the row stays 1.
                val x = if (ltr) {
                    counter.element % 3
                } else {
                    2 - counter.element % 3
                }
                val y = counter.element / 3
                (view.layoutParams as GridLayout.LayoutParams).columnSpec = GridLayout.spec(x)
                (view.layoutParams as GridLayout.LayoutParams).rowSpec = GridLayout.spec(y)

                view.visibility = View.VISIBLE
                // Only shown views advance the counter, so hidden views leave no empty cells
                // between shown ones.
                counter.element++
            } else {
                // GONE takes no space in the layout, and the view's grid specs are left untouched.
                view.visibility = View.GONE
            }
        }
    }
}
