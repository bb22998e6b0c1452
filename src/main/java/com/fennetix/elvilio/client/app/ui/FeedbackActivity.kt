/*
 * Hosts the feedback flow inside a navigation host fragment. It also hides the soft keyboard when
 * the user touches outside the focused text field. onCreate marks the view model's feedbackKey as
 * "feedback" and resets its status unless the "recovery" extra is true. It then starts collecting
 * view model states. Back presses on the failed or on-hold destinations clear the feedback data
 * and the key and close the screen. Other back presses use the default handling.
 */
package com.fennetix.elvilio.client.app.ui

import app.ui.actions.BaseActivity
import actions.lifecycleViewModelStatesCollect
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import app.device2.LoadingResult
import kotlinx.coroutines.Job
import insets.InsetsListener
import kotlinx.coroutines.launch
import app.qrcode.ClickHandler
import app.telemetry.TelemetryLogger
import app.transport.ButtonGroupBinding

class FeedbackActivity : BaseActivity() {

    companion object {

        @JvmField val log = TelemetryLogger("FeedbackActivity")
    }

    var scope: Job? = null
    lateinit var binding: ButtonGroupBinding

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the start of a touch is checked, so drags and releases never close the keyboard.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Close the keyboard when touching outside of the focused EditText.
            val currentFocusView = this.currentFocus
            if (currentFocusView != null && currentFocusView is EditText) {
                // Filled with the field's x and y position on screen.
                val rectF = intArrayOf(0, 0)
                currentFocusView.getLocationOnScreen(rectF)
                // The edges count as inside. For example, a field at (100, 200) that is 300 wide
                // makes a rawX of 410 fall outside, because 410 > 400.
                val isInside =
                    !(event.rawX < rectF[0] || event.rawX > rectF[0] + currentFocusView.width ||
                        event.rawY < rectF[1] || event.rawY > rectF[1] + currentFocusView.height)
                if (!isInside) {
                    val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
                    currentFocusView.clearFocus()
                }
            }
        }
        // The event is always passed on, so a touch that hides the keyboard still reaches its
        // target.
        return super.dispatchTouchEvent(event)
    }

    override fun onBackPressed() {
        val navController = getNavController()
        // Without a controller, for example when the host fragment is not found, back falls
        // through to the default behaviour.
        if (navController == null) {
            super.onBackPressed()
            return
        }
        if (
            navController.currentDestination?.id == R.id.feedbackModuleFailed ||
                navController.currentDestination?.id == R.id.feedbackModuleOnHold
        ) {
            // Only these two destinations clear the stored data and reset feedbackKey before
            // finishing.
            getAppComponent().clearFeedbackData()
            getAppComponent().feedbackKey = ""
            finish()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(10))
        getAppComponent().feedbackKey = "feedback"
        binding.backButton.setOnClickListener(ClickHandler(2, this))
        // A missing extra defaults to false, so the status is reset unless recovery is requested
        // explicitly.
        if (!intent.getBooleanExtra("recovery", false)) {
            getAppComponent().setStatus(LoadingResult.instance)
        }
        lifecycleScope.launch { this@FeedbackActivity.lifecycleViewModelStatesCollect() }
    }

    override fun inflateContentView(): ConstraintLayout {
        val view = layoutInflater.inflate(2131492899, null, false)
        // Id of the view checked last, reported when a required view is missing.
        var id = 2131296534
        run {
            b_2.w<ConstraintLayout>(view, id) ?: return@run
            id = 2131296712
            val view1 = b_2.w<ImageView>(view, id) ?: return@run
            val layout = view as ConstraintLayout
            id = 2131296815
            b_2.w<FragmentContainerView>(view, id) ?: return@run
            id = 2131297259
            b_2.w<TextView>(view, id) ?: return@run
            // The root layout is passed in two positions of ButtonGroupBinding.
            binding = ButtonGroupBinding(layout, view1, layout, 1)
            return layout
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun getNavController(): NavController? {
        // The safe cast gives null for a missing fragment or one that is not a NavHostFragment;
        // any exception is logged and also gives null.
        return try {
            (this.supportFragmentManager.findFragmentById(R.id.layout_bg_box) as? NavHostFragment)
                ?.navController
        } catch (e: Exception) {
            log.error("Failed to get NavController", e)
            null
        }
    }

    fun getAppComponent() = (application as ClientApplication).getViewModel()
}
