/*
 * Checks a password typed for the current USB device session and, if it passes, binds a client to
 * that device and leaves the page. onCreate takes the session from the application's
 * UsbDeviceViewModel, or pops the back stack when there is none. onViewCreated then binds one
 * EditText and six TextViews and installs click, focus, text and key listeners on them.
 * submitPassword is a suspend function: it disables the field, runs the check on the IO
 * dispatcher, then goes on in the caller's context with a dialog whose result is added to the
 * device.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.auth.DispatchFunction
import app.auth2.BindPasswordKeyListener
import app.auth2.ClickListener
import app.auth2.FocusChangeListener
import app.auth2.MultiTextWatcher
import app.device2.LockScreenState
import app.device2.SessionStartCheckTask
import app.device2.UsbDeviceSession
import app.device2.UsbDeviceViewModel
import app.qrcode.ClickHandler
import app.security.BindPasswordDialogCoroutine
import androidx.navigation.fragment.NavHostFragment
import com.fennetix.elvilio.client.app.ClientApplication
import emoji.CloseUtils
import emoji.attach
import emoji.watch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class BindPasswordFragment : Fragment(2131492940) {
    private lateinit var device: UsbDeviceSession
    lateinit var imm: InputMethodManager

    lateinit var editMain: EditText
    lateinit var text1: TextView
    lateinit var text2: TextView
    lateinit var text3: TextView
    lateinit var text4: TextView
    lateinit var text5: TextView
    lateinit var text6: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When onCreate found no session, device stays uninitialized and all view setup is
        // skipped, since the back stack is already being popped.
        if (!::device.isInitialized) return
        CloseUtils.watch(this, device)

        imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val backImg = view.findViewById<ImageView>(2131296374)

        editMain = view.findViewById(2131296617)
        text1 = view.findViewById<TextView>(2131296606)
        text2 = view.findViewById<TextView>(2131296607)
        text3 = view.findViewById<TextView>(2131296608)
        text4 = view.findViewById<TextView>(2131296609)
        text5 = view.findViewById<TextView>(2131296610)
        text6 = view.findViewById<TextView>(2131296611)

        // Each text view gets its own index, 0 to 5, with the same DispatchFunction kind.
        text1.setOnClickListener(ClickListener(DispatchFunction(4, this), 0))
        text2.setOnClickListener(ClickListener(DispatchFunction(4, this), 1))
        text3.setOnClickListener(ClickListener(DispatchFunction(4, this), 2))
        text4.setOnClickListener(ClickListener(DispatchFunction(4, this), 3))
        text5.setOnClickListener(ClickListener(DispatchFunction(4, this), 4))
        text6.setOnClickListener(ClickListener(DispatchFunction(4, this), 5))

        editMain.onFocusChangeListener = FocusChangeListener(0, view)

        editMain.addTextChangedListener(MultiTextWatcher(1, this))

        view.setOnClickListener(ClickHandler(5, this))

        editMain.setOnKeyListener(BindPasswordKeyListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CloseUtils.attach(this)

        val session: UsbDeviceSession? = appComponent.currentDevice
        if (session !== null) {
            device = session
        } else {
            NavHostFragment.findNavController(this)
                .popBackStack()
        }
    }

    /**
     * Read afresh on each access; the fragment must be attached to an Activity whose application
     * is ClientApplication, or a cast fails.
     */
    private val appComponent: UsbDeviceViewModel
        get() {
            val activity: Activity = context as Activity
            val app: ClientApplication = activity.application as ClientApplication
            return (app.getViewModel())
        }

    suspend fun submitPassword() {
        // Focus, keyboard and input are all taken away before the check, so no more text can be
        // typed while it runs.
        editMain.clearFocus()
        imm.hideSoftInputFromWindow(editMain.windowToken, 0)
        editMain.isEnabled = false
        // SessionStartCheckTask runs on the IO dispatcher with the field's text as it is now; its
        // Boolean result decides the branch below.
        val verified = withContext(
            Dispatchers.IO) {
            SessionStartCheckTask(
                device.repository,
                editMain.text.toString()
            )
        }
        // A check that ends before the launch from the sixth character's text change returned would go on inside that
        // change's watchers (and empty the field under them): the rest runs after them, on the main thread's next turn
        yield()
        if (!verified) {
            // On a failed check the field is enabled again and emptied for a new attempt.
            editMain.isEnabled = true
            editMain.text.clear()
            Toast.makeText(
                requireActivity(),
                getString(2131951866),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val result: String?
        try {
            result = BindPasswordDialogCoroutine(this@BindPasswordFragment) as String?
        } catch (e: InterruptedException) {
            b_2.K(requireActivity())
            return
        }
        if (result == null) {
            return
        }
        // bindClient() must not be null here, or !! throws; addDevice's Boolean picks between the
        // two exits.
        val added = device.repository.sessionProvider.bindClient()!!.addDevice(result)
        if (!added) {
            appComponent.bootEvents.emit(LockScreenState.HOME)
            // HOME closes the page where its host handles it (MainActivity); the launcher's does not, so the page
            // leaves for the device page's base screen itself
            activity?.let { b_2.K(it) }
            return
        }
        // Only a successful add ends the repository's session, after HOME is emitted and before
        // the page is left.
        appComponent.bootEvents.emit(LockScreenState.HOME)
        device.repository.finishSession()
        activity?.let { b_2.K(it) }
    }
}
