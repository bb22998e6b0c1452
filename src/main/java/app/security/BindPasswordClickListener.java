/*
 * Dialog button handler for the bind-password prompt: on click it shows a short toast, reads the
 * current text from the input layout's EditText and resumes the stored continuation with that
 * string. Whatever suspended on that continuation receives the typed password.
 */
package app.security;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;

import kotlin.coroutines.Continuation;
import P5.i_2;

public final class BindPasswordClickListener implements DialogInterface.OnClickListener {
    public final BindPasswordFragment fragment;
    public final Continuation callback;
    public final TextInputLayout inputLayout;

    public BindPasswordClickListener(BindPasswordFragment fragment, Continuation continuation, TextInputLayout inputLayout) {
        this.fragment = fragment;
        this.callback = continuation;
        this.inputLayout = inputLayout;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BindPasswordFragment bindPasswordFragment = this.fragment;

        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(bindPasswordFragment.requireActivity(), bindPasswordFragment.requireContext().getString(2131951853), 0).show();
        EditText editText = this.inputLayout.getEditText();
        i_2.b(editText);
        String obj = editText.getText().toString();
        // The bare string is passed to resumeWith because Kotlin represents a successful Result as
        // the value itself.
        this.callback.resumeWith(obj);
    }
}
