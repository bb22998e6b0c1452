package com.fennetix.elvilio.client.app.ui.fragment

import action.Action
import android.app.Activity
import android.os.Bundle
import android.support.v4.media.session.ViewHelpers
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.auth2.NavigateHomeCoroutine
import app.auth2.PasswordPromptCoroutine
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import debounce.ViewDebounce
import app.device2.UsbDeviceViewModel
import app.device2.UsbDeviceSession
import emoji.CloseUtils
import emoji.attach
import emoji.watch
import app.ui.actions.settings
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.qrcode.ClickHandler
import wire.TaskRunnable

/**
 * Password entry for the current device. While resumed, the window is kept secure unless that
 * device's settings allow screenshots.
 */
class PasswordLoginFragment : Fragment(R.layout.fragment_password_login) {
    private val TAG = "PasswordLogin"

    lateinit var txtPrompt: TextView
    lateinit var edPassword: EditText
    lateinit var btnConfirm: Button
    var inputMethodManager: InputMethodManager? = null
    lateinit var device: UsbDeviceSession
    var deviceJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CloseUtils.attach(this)

        inputMethodManager = requireContext().getSystemService(InputMethodManager::class.java)

        // With no session, device stays unset. Later reads of it then throw, and the try blocks
        // below catch that.
        val deviceViewModel = getRootViewModel().deviceSession
        if (deviceViewModel != null) {
            device = deviceViewModel
        } else {
            ViewHelpers.onDeviceMissing(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            deviceJob = CloseUtils.watch(this, device)
            txtPrompt = view.findViewById(R.id.txt_prompt_login)
            edPassword = view.findViewById(R.id.edPassword)

            // The password field accepts at most 16 characters.
            edPassword.filters = arrayOf(android.text.InputFilter.LengthFilter(16))

            btnConfirm = view.findViewById(R.id.btnConfirm)
            val ivAllowShowPass: ImageView = view.findViewById(R.id.iv_allow_show_pass)

            // Allow show password
            ivAllowShowPass.setOnClickListener(ClickHandler(11, this))

            // Button login
            ViewDebounce.setDebouncedClick(btnConfirm, 2000L, Action(this, 4, ivAllowShowPass))
        } catch (e: Exception) {
            Log.e(TAG, "onViewCreated: ", e)
        }
    }

    override fun onPause() {
        super.onPause()
        // Também remove quando pausar
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()

        // A session that cannot report its serial is handled like one with no stored settings.
        val currentSerial = runCatching { device.getSerialNumber() }.getOrNull()
        val deviceConfigs = getRootViewModel().deviceConfigs().toList()
        // Defaults to false, so FLAG_SECURE is set whenever the serial or its config is missing.
        var allowScreenshot = false
        if (currentSerial != null) {
            val config = deviceConfigs.find { it.serialNumber == currentSerial }
            if (config != null) {
                allowScreenshot = (config.settings.allowScreenshot as StateFlow<*>).value as Boolean
            }
        }

        // Prevents screenshots unless the settings of the current device allow them
        if (!allowScreenshot) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        try {
            val lockoutDate = device.repository.lockoutUntil().value
            // A lockout ending now or later counts as active. Only a date strictly in the past
            // restores the normal hint.
            if (lockoutDate != null && !lockoutDate.before(Date())) {
                lifecycleScope.launch(block = PasswordPromptCoroutine(this, lockoutDate, null))
            } else {
                txtPrompt.setText(R.string.password_hint)
            }
        } catch (e: Exception) {
            Log.e(TAG, "onResume: ", e)
            // Any failure reading the session, including an unset device, leaves this screen for
            // home.
            lifecycleScope.launch(block = NavigateHomeCoroutine(this, null))
        }

        val passwordView: View = edPassword
        try {
            // Focus is cleared first. The follow-up task runs 300 ms later, and a failure here is
            // only logged, so resume still completes.
            passwordView.clearFocus()

            edPassword.postDelayed(TaskRunnable(passwordView, 8, this), 300)
        } catch (e: Exception) {
            Log.e(TAG, "fixMiuiPasswordKeyboard: ", e)
        }
    }

    fun getRootViewModel(): UsbDeviceViewModel {
        // Requires the fragment to be attached to an Activity; otherwise context is null and the
        // cast throws.
        val app = (context as Activity).application as ClientApplication
        return app.getViewModel()
    }


    companion object
}
