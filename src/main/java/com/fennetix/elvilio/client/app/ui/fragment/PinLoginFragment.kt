package com.fennetix.elvilio.client.app.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.session.ViewHelpers
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import auth.DeviceStep
import app.auth2.PinLockoutCoroutine
import app.auth2.PinLoginHomeCoroutine
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.client.app.ui.widget.PinKeyboardView
import com.fennetix.elvilio.keyguard.NumPadButton
import com.fennetix.elvilio.keyguard.PasswordTextView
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

/**
 * PIN entry for the current device. It uses the same screenshot rule and lockout handling as the
 * other login screens.
 */
class PinLoginFragment : Fragment(R.layout.fragment_pin_login) {
    lateinit var device: UsbDeviceSession
    var deviceJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CloseUtils.attach(this)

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

            val txtPrompt = view.findViewById<TextView>(R.id.txt_prompt_login)

            val keyboardView =
                view.findViewById<PinKeyboardView>(R.id.kb_radialShort)

            // Without the keyboard, no listeners are attached, so the confirm button stays without
            // a click handler.
            if (keyboardView == null) {
                Log.e("PinLogin", "onViewCreated: pin keyboard view not found")
                return
            }

            val pinTextView =
                view.findViewById<PasswordTextView>(R.id.pin_text_view)

            // The PIN is capped at 16 digits.
            pinTextView.setMaxLength(16)

            view.findViewById<NumPadButton>(R.id.fake_login_button)
                .setOnClickListener(ClickHandler(13, pinTextView))

            val ivShowPin =
                view.findViewById<ImageView>(R.id.iv_allow_show_pass).apply {
                    setOnClickListener(ClickHandler(14, this@PinLoginFragment))
                }

            val confirmButton = view.findViewById<View>(R.id.confirm_button)

            ViewDebounce.setDebouncedClick(
                confirmButton,
                2000L,
                DeviceStep(
                    this,
                    keyboardView,
                    ivShowPin,
                    txtPrompt,
                    pinTextView
                )
            )
        } catch (e: Exception) {
            Log.e("PinLogin", "onViewCreated: ", e)
        }
    }

    override fun onResume() {
        super.onResume()

        // With no view yet, it returns before the flag logic, so the window keeps its current
        // flags.
        val rootView: View = view ?: return

        val promptText = rootView.findViewById<TextView>(R.id.txt_prompt_login)

        // Looked up again because onViewCreated keeps these views only as locals.
        val keyboardView =
            rootView.findViewById<PinKeyboardView>(R.id.kb_radialShort)

        // A missing keyboard also skips the FLAG_SECURE handling below.
        if (keyboardView == null) {
            Log.e("PinLogin", "onResume: pin keyboard view not found")
            return
        }

        val serialNumber = try {
            device.getSerialNumber()
        } catch (_: Throwable) {
            null
        }

        val deviceConfigs = getRootViewModel().deviceConfigs().toList()
        // Defaults to false, so a missing serial or config keeps the window secure.
        var allowScreenshot = false
        if (serialNumber != null) {
            val config = deviceConfigs.find { it.serialNumber == serialNumber }
            if (config != null) {
                allowScreenshot = (config.settings.allowScreenshot as StateFlow<*>).value as Boolean
            }
        }

        // Prevents screenshots unless the settings of the current device allow them
        if (!allowScreenshot) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        try {
            // The keypad is reset and disabled first. It is re-enabled only when no lockout is
            // active, and stays disabled if anything below throws.
            keyboardView.reset()
            keyboardView.isEnabled = false

            val lockoutDate = device.repository.lockoutUntil().value

            // A lockout date equal to or after now is treated as still locked.
            if (lockoutDate != null && !lockoutDate.before(Date())) {
                lifecycleScope.launch(block = PinLockoutCoroutine(this, promptText, keyboardView, lockoutDate, null))
            }
            else {
                promptText.setText(R.string.password_hint)

                keyboardView.isEnabled = true
            }
        } catch (e: Exception) {
            Log.e("PinLogin", "onResume: ", e)

            // Any failure reading the session, including an unset device, navigates home.
            lifecycleScope.launch(block = PinLoginHomeCoroutine(this, null))
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, whether or not onResume set it.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun getRootViewModel(): UsbDeviceViewModel {
        val app = (context as Activity).application as ClientApplication
        return app.getViewModel()
    }

    companion object
}
