/*
 * Dialog button listener whose target's type depends on the index. Index 0 treats the target as
 * the main activity and opens that app's system details settings page. Any other index treats it
 * as a coroutine Continuation and resumes it with a failure holding InterruptedException. The
 * clicked button index is not used.
 */
package app.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    public final int caseIndex;

    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (caseIndex) {
            case 0: {
                // open the app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context ctx = (ClientAppMainActivity) target;
                // The package: URI tells the settings screen which app's page to show.
                intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                ctx.startActivity(intent);
                return;
            }
            default: {
                // resume the waiting continuation with a failure
                Object failure = kotlin.ResultKt.createFailure(new InterruptedException());
                ((kotlin.coroutines.Continuation) target).resumeWith(failure);
                return;
            }
        }
    }

}
