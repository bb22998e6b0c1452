package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

/** A button listener that closes its dialog; kind 0 is the only kind, the dismiss button of the policy prompt. */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
