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
import app.auth2.NavigateHomeContinuation
import app.auth2.LockoutCountdownContinuation as PatternLockoutCoroutine
import com.fennetix.elvilio.client.app.ClientApplication
import com.fennetix.elvilio.client.app.R
import com.fennetix.elvilio.keyguard.LockPatternView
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
import app.auth2.ShowPinLockoutJob

/**
 * Pattern entry for the current device. It uses the same screenshot rule and lockout handling as
 * the password screen.
 */
class PatternLoginFragment : Fragment(R.layout.fragment_pattern_login)
{
  lateinit var lockPattern: LockPatternView
  lateinit var txtPrompt: TextView
  lateinit var device: UsbDeviceSession
  var deviceJob: Job? = null

  override fun onCreate(savedInstanceState: Bundle?)
  {
    super.onCreate(savedInstanceState)

    CloseUtils.attach(this)

    val deviceViewModel = getRootViewModel().deviceSession
    if (deviceViewModel != null)
    {
      device = deviceViewModel
    }
    else
    {
      ViewHelpers.onDeviceMissing(requireActivity())
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?)
  {
    try
    {
      deviceJob = CloseUtils.watch(this, device)
      txtPrompt = view.findViewById(R.id.txt_prompt_login)
      val btnShowPass = view.findViewById<ImageView>(R.id.iv_allow_show_pass)

      btnShowPass.setOnClickListener(ClickHandler(12, this))

      lockPattern = view.findViewById<LockPatternView>(R.id.lockPattern).apply()
      {
        setOnPatternListener(
          ShowPinLockoutJob(this@PatternLoginFragment, 8, btnShowPass))
      }

    } catch (e: Exception)
    {
      Log.e("PatternLogin", "onViewCreated: ", e)
    }
  }

  override fun onPause()
  {
    super.onPause()
    // Cleared on every pause, whether or not onResume set it.
    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }

  override fun onResume()
  {
    super.onResume()

    // Keep FLAG_SECURE off only if the settings
    // of the current device allow screenshots

    val currentSerial = try {
      // Any Throwable, including an unset device, yields a null serial, so screenshots stay
      // blocked.
      device.getSerialNumber()
    } catch (e: Throwable) {
      null
    }

    val deviceConfigs = getRootViewModel().deviceConfigs().toList()
    // Defaults to false, so a missing serial or config keeps FLAG_SECURE on.
    var allowScreenshot = false
    if (currentSerial != null)
    {
      val config = deviceConfigs.find { it.serialNumber == currentSerial }
      if (config != null)
      {
        allowScreenshot = (config.settings.allowScreenshot as StateFlow<*>).value as Boolean
      }
    }

    if (!allowScreenshot)
    {
      activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    try
    {
      // Disabled before the lockout check. It is re-enabled only when no lockout is active, and
      // stays disabled if anything below throws.
      lockPattern.isEnabled = false

      val lockoutDate = device.repository.lockoutUntil().value

      // A lockout date equal to or after now is treated as still locked.
      if (lockoutDate != null && !lockoutDate.before(Date()))
      {
        lifecycleScope.launch(block = PatternLockoutCoroutine(this, lockoutDate, null))
      }
      else
      {
        txtPrompt.setText(R.string.password_hint)

        lockPattern.isEnabled = true
      }
    }
    catch (e: Exception)
    {
      Log.e("PatternLogin", "onResume: ", e)

      // Any failure here sends the user home instead of leaving a disabled pattern.
      lifecycleScope.launch(block = NavigateHomeContinuation(this, null))
    }
  }

  fun getRootViewModel(): UsbDeviceViewModel
  {
    val app = (context as Activity).application as ClientApplication

    return app.getViewModel()
  }

  companion object
}
