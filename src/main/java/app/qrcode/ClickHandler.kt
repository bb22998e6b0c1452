/*
 * One click listener class serves many screens: kind picks a branch and target is cast to the type
 * that branch expects. A mismatched kind and target throw ClassCastException only when the view is
 * clicked, and a kind outside 0 to 16 does nothing. The branches toggle a scanner torch, launch an
 * image picker, leave or step back through flows, retry a web chat page, dismiss a dialog, hide
 * the keyboard, start a bind coroutine, finish activities, and delete the last typed password
 * char. No state is shared between branches beyond the target passed in.
 */
package app.qrcode

import app.ui.actions.GatewayTarget

import app.auth2.DelayedRunnable
import app.auth2.DocsFragment


import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebSettings

import androidx.lifecycle.lifecycleScope

import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.qrcode.CaptureActivity
import com.fennetix.elvilio.client.app.ui.FeedbackActivity
import com.fennetix.elvilio.client.app.ui.RestoreActivity
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment
import com.fennetix.elvilio.client.app.ui.fragment.BindWarningFragment
import com.fennetix.elvilio.client.app.ui.fragment.DeleteResultFragment
import com.fennetix.elvilio.client.app.ui.fragment.DeleteWarningFragment
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackResultFragment
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment
import com.fennetix.elvilio.client.app.ui.fragment.PatternLoginFragment
import com.fennetix.elvilio.client.app.ui.fragment.PinLoginFragment
import com.fennetix.elvilio.client.app.ui.fragment.RestoreResultFragment
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton
import com.fennetix.elvilio.keyguard.PasswordTextView

import androidx.navigation.fragment.NavHostFragment
import app.text.ranges.StringUtils

import app.flow.RequestHolder

import app.chat.ChatInfo

import app.keyguard.anim.PasswordDotsAnimator

import androidx.navigation.NavOptions

import androidx.activity.result.ActivityResultLauncher

import kotlinx.coroutines.launch

/**
 * kind and target are fixed at construction, and the listener keeps target reachable for as long
 * as the view holds the listener.
 */
class ClickHandler(@JvmField val kind: Int, @JvmField val target: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val target = this.target
        when (kind) {
            0 -> (target as CaptureActivity).apply {
                // resultSent is used here as the torch flag: the torch is switched to the opposite
                // of its current value, then the flag is flipped to match.
                if (resultSent) {
                    barcodeScannerView.barcodeView.setTorch(false)
                } else {
                    barcodeScannerView.barcodeView.setTorch(true)
                }
                resultSent = !resultSent
            }
            // Starts a pick intent limited to image MIME types. The launcher's registered callback
            // receives the result.
            1 -> (target as ActivityResultLauncher<Intent>).launch(Intent("android.intent.action.PICK").apply {
                this@apply.type = "image/*" })
            2 -> {
                val activity = target as FeedbackActivity
                // Stops any running upload before deciding whether to step back or leave.
                activity.uploadJob?.cancel(null)
                val navController = activity.navigationController()
                if (navController != null) {
                    val destination = navController.currentDestination()
                    // On this one destination, pressing the button pops back to another
                    // destination and returns, keeping the message and the activity.
                    if (destination != null && destination.id == 2131296653) {
                        navController.popBackStack(2131296651, false)
                        return
                    }
                }
                // Otherwise the stored message is cleared and persisted before the activity
                // finishes.
                activity.feedbackModel().message = ""
                activity.feedbackModel().persist()
                activity.uploadJob?.cancel(null)
                activity.finish()
            }
            3 -> {
                val activity = target as WebChatActivity
                val manager = activity.getSystemService("connectivity") as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                // A missing network or missing capabilities counts as no internet. The cache mode
                // is then left as it was.
                val hasCapability = networkCapabilities
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                if (hasCapability) {
                    activity.binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                }
                // Error views are hidden and the web view shown before any reload, so a retry
                // always clears the error state.
                activity.binding.errorLayout.visibility = View.GONE
                activity.binding.retryButton.visibility = View.GONE
                activity.binding.errorMessage.visibility = View.GONE
                activity.binding.webView.visibility = View.VISIBLE
                // A pending URL takes priority over the page currently shown. Blank values and
                // about:blank fall through to a fresh chat.
                val url = activity.pendingUrl ?: activity.binding.webView.url
                if (url != null && !StringUtils.isBlank(url) && url != "about:blank") {
                    activity.loadPage(url)
                } else {
                    activity.resetPage()
                    val model = activity.chatModel
                    if (model != null) {
                        val state = model.state
                        if (state != null) {
                            // The chat reopens only if the model, its state and the current
                            // ChatInfo are all present; otherwise the page is just reset.
                            val info = (state.flow as RequestHolder).value as ChatInfo?
                            if (info != null) {
                                activity.openChat(
                                    GatewayTarget(info.gatewayId, info.gatewayName, info.gatewayKey)
                                )
                            }
                        }
                    }
                }
            }
            4 -> (target as Dialog).dismiss()
            5 -> {
                val fragment = target as BindPasswordFragment
                // Focus is cleared first, then the keyboard is hidden using the field's window
                // token.
                fragment.editMain.clearFocus()
                fragment.imm.hideSoftInputFromWindow(fragment.editMain.windowToken, 0)
            }
            6 -> {
                val fragment = target as BindWarningFragment
                // bind runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch { fragment.bind() }
            }
            7 -> {
                val fragment = target as DeleteResultFragment
                // requireActivity throws once the fragment is detached, so clicks arriving after
                // detach are ignored.
                if (fragment.isAdded()) {
                    fragment.startActivity(
                        Intent(fragment.requireActivity(), ClientAppMainActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                }
            }
            8 -> (target as DeleteWarningFragment).requireActivity().finish()
            9 -> {
                val fragment = target as DocsFragment
                fragment.collapse()
                // The fragment collapses now, and after 100 ms a DelayedRunnable with the fragment
                // and 1 runs on the main thread.
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(fragment, 1), 100L)
            }
            10 -> {
                val fragment = target as FeedbackResultFragment
                val arguments = fragment.arguments
                // A true result argument finishes the activity. Missing arguments or false
                // navigate back to the form with its data, single-top and with restored state.
                if (arguments != null && arguments.getBoolean("result", false)) {
                    fragment.requireActivity().finish()
                } else {
                    val options = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).setPopUpTo(2131296651, false, false).build()
                    NavHostFragment.findNavController(fragment).navigate(2131296651, fragment.formData, options)
                }
            }
            // Kinds 11, 12 and 14 make this same call, each with its own fragment's activity.
            11 -> android.support.v4.media.session.b_2.K((target as PasswordLoginFragment).requireActivity())
            12 -> android.support.v4.media.session.b_2.K((target as PatternLoginFragment).requireActivity())
            13 -> {
                val view = target as PasswordTextView
                val length = view.password.length
                // An empty password does nothing. For "1234", the text becomes "123" and the dot
                // at position 3 is reset with no delay.
                if (length > 0) {
                    val transformedText = view.getTransformedText()
                    val password = view.password
                    val last = length - 1
                    view.password = password.substring(0, last)
                    (view.dotStates[last] as PasswordDotsAnimator).animateReset(0L, 0L)
                    transformedText.length
                }
            }
            14 -> android.support.v4.media.session.b_2.K((target as PinLoginFragment).requireActivity())
            15 -> {
                val fragment = target as RestoreResultFragment
                // This branch requires the hosting activity to be a RestoreActivity, and it is
                // skipped once the fragment is detached.
                if (fragment.isAdded()) {
                    (fragment.requireActivity() as RestoreActivity).finishOrOpen()
                }
            }
            16 -> (target as FloatingButton).handleClick()
        }
    }
}
