/*
 * Keeps a password dialog's confirm button in step with its input field. On every text change it
 * reads the EditText inside the layout, not the callback arguments. When the field is empty it
 * disables the positive button and shows an error string, and otherwise it re-enables the button
 * and clears the error. As a result, the button can only be pressed while some text is present.
 */
package app.security;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;

import androidx.appcompat.app.AlertDialog;
import P5.i_2;

public final class PasswordTextWatcher implements TextWatcher {
    public final TextInputLayout inputLayout;
    public final AlertDialog confirmDialog;
    public final BindPasswordFragment fragment;

    public PasswordTextWatcher(TextInputLayout inputLayout, AlertDialog dialog, BindPasswordFragment fragment) {
        this.inputLayout = inputLayout;
        this.confirmDialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextInputLayout textInputLayout = this.inputLayout;
        EditText editText = textInputLayout.getEditText();
        i_2.b(editText);
        CharSequence text = editText.getText();
        i_2.d(text, "getText(...)");
        if (text.length() == 0) {
            // -1 is DialogInterface.BUTTON_POSITIVE. getButton can return null before the dialog
            // is shown, so the null check avoids a crash on early callbacks.
            View view = this.confirmDialog.getButton(-1);
            if (view != null) {
                view.setEnabled(false);
            }
            textInputLayout.setError(fragment.requireContext().getString(2131951854));
        } else {
            View view2 = this.confirmDialog.getButton(-1);
            if (view2 != null) {
                view2.setEnabled(true);
            }
            // Passing null removes the message set in the empty case.
            textInputLayout.setError(null);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
