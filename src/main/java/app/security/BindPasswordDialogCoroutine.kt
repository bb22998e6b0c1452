/*
 * Shows a non-cancelable bind-password dialog and suspends the caller until a button listener
 * resumes the continuation with the result. The layout is inflated before the coroutine suspends.
 * The positive button's listener receives the fragment, the continuation and the input field. The
 * negative button's listener receives only the continuation.
 */
package app.security

import com.fennetix.elvilio.client.app.R

import android.os.Build
import app.auth.DialogClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment
import kotlin.coroutines.suspendCoroutine

suspend fun BindPasswordDialogCoroutine(fragment: BindPasswordFragment): Any? {
    val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_bind_password, null)
    val passwordInput = dialogView.findViewById<TextInputLayout>(R.id.bind_password)

    // Suspends until one of the dialog buttons resumes the continuation.
    return suspendCoroutine { continuation ->
        val builder = DialogBuilder(fragment.requireContext())

        with(builder) {
            setTitle(context.getText(R.string.enter_bind_password))
            setView(dialogView)
            // Back presses and outside taps cannot close the dialog, so the caller resumes only
            // when a button resumes the continuation.
            setCancelable(false)
            setPositiveButton(context.getText(android.R.string.ok), BindPasswordClickListener(fragment, continuation, passwordInput))
            setNegativeButton(context.getText(android.R.string.cancel), DialogClickListener(1, continuation))
        }

        val alertDialog = builder.create()

        passwordInput.editText!!.addTextChangedListener(PasswordTextWatcher(passwordInput, alertDialog, fragment))
        // The watcher is added before the brand-and-model default is set, so it sees this initial
        // text.
        passwordInput.editText!!.setText(Build.BRAND + " " + Build.MODEL)

        alertDialog.show()
    }
}
