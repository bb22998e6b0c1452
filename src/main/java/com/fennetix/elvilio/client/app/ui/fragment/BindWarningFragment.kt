/*
 * Shows a warning card for the current USB device, with fixed texts and a single action button.
 * onCreate takes the session from the application's view model or pops the back stack.
 * onViewCreated skips all setup when no session was found.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.qrcode.ClickHandler
import androidx.navigation.fragment.NavHostFragment
import com.fennetix.elvilio.client.app.ClientApplication
import emoji.CloseUtils
import emoji.attach
import emoji.watch

class BindWarningFragment : Fragment(2131492941) {
    companion object

    private lateinit var device: UsbDeviceSession

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!::device.isInitialized) return
        CloseUtils.watch(this, device)

        val cardKeyFront =
            view.findViewById<ConstraintLayout>(2131296376)
        // Two of the card's three buttons are hidden, and two text rows are made visible, each
        // filled from a string resource.
        cardKeyFront.findViewById<Button>(2131297310)
            .visibility = View.GONE
        cardKeyFront.findViewById<Button>(2131297311)
            .visibility = View.GONE
        val statusX = cardKeyFront.findViewById<Button>(2131297312)
        cardKeyFront.findViewById<TextView>(2131297314)
            .text = getString(2131952050)
        cardKeyFront.findViewById<LinearLayout>(2131296791)
            .visibility = View.VISIBLE
        cardKeyFront.findViewById<TextView>(2131297281)
            .text = getString(2131952048)
        cardKeyFront.findViewById<LinearLayout>(2131296792)
            .visibility = View.VISIBLE
        cardKeyFront.findViewById<TextView>(2131297282)
            .text = getString(2131952049)
        statusX.text = getString(2131952047)
        // The remaining button is relabelled and given ClickHandler kind 6 with this fragment.
        statusX.setOnClickListener(ClickHandler(6, this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloseUtils.attach(this)

        val session: UsbDeviceSession? = appComponent.currentDevice
        // Without a session, device is left uninitialized, which is what the onViewCreated guard
        // tests.
        if (session !== null) device = session else NavHostFragment.findNavController(this)
            .popBackStack()
    }

    /**
     * Each read casts context to Activity, so it needs the fragment attached to an Activity whose
     * application is ClientApplication.
     */
    private val appComponent: UsbDeviceViewModel
        get() {
            val activity: Activity = context as Activity
            val app: ClientApplication = activity.application as ClientApplication
            return (app.getViewModel())
        }
}
