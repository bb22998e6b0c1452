/*
 * Routes activity results from several launchers. caseIndex fixes both how the result is cast and
 * what target must be: an AtomicReference holding a callback (0), AddDeviceDialogFragment (2),
 * FeedbackFragment (3), RestoreEnterKeyFragment (4), UsbDeviceViewModel (5), or
 * SharedFolderViewModel for index 1 and every other value. A target whose type does not match its
 * index fails with a ClassCastException on the first result. Scan results fill key fields and
 * switch the error display. Picked images are added to the feedback list, and picked folder uris
 * get persisted access and start a task on their view model.
 */
package app.auth;

import app.auth2.AddDeviceDialogFragment;
import app.device2.BackupFolderCancelledTask;
import app.device2.BackupFolderPickedTask;
import app.device2.SharedFolderCancelledTask;
import app.device2.SharedFolderPickedTask;
import app.device2.SharedFolderViewModel;
import app.device2.UsbDeviceViewModel;
import views.ClientAppBinding;
import app.ui.binding.FormBinding;
import app.ui.binding.SettingsPanelBinding;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment;
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** Activity result callback; {@code caseIndex} selects what the result is used for. */
public final class ResultDispatcher<O> implements ActivityResultCallback<O> {

    /**
     * Index and target must be paired as the switch expects, and nothing checks the pairing here.
     */
    public ResultDispatcher(int index, Object value) {
        this.caseIndex = index;
        this.target = value;
    }

    public final int caseIndex;

    public final Object target;

    @Override
    public void onActivityResult(O result) {
        switch (this.caseIndex) {
            case 0: {
                Map map = (Map) result;
                // The reference is read when the result arrives, so whichever callback is set at
                // that moment receives the map, and an empty reference drops the result.
                O5.b_2 callback = (O5.b_2) ((AtomicReference) this.target).get();
                if (callback != null) {
                    P5.Intrinsics.checkNotNull(map);
                    callback.invoke(map);
                }
                return;
            }
            case 2: {
                // The add-device dialog's key scan, against the dialog as AddDeviceDialogFragment builds it:
                // its panel's key form (FormBinding kind 0). The first-commit block, written against an
                // older binding, stands in ResultDispatcherLeftOut.
                ActivityResult activityResult = (ActivityResult) result;
                AddDeviceDialogFragment fragment = (AddDeviceDialogFragment) this.target;
                SettingsPanelBinding panel = fragment.binding;
                // A result that arrives after the dialog's view is gone has nothing to fill in.
                if (panel == null) {
                    return;
                }
                // The form is reached through the panel's progressBar field. The success branch
                // clears the error text to an empty string rather than hiding it.
                FormBinding keyForm = (FormBinding) panel.progressBar;
                // result code 1 carries the scanned key
                if (activityResult.getResultCode() == 1) {
                    Intent data = activityResult.getData();
                    // A missing Intent leaves scanResult null, and that null is what goes into the
                    // password field.
                    String scanResult = data != null ? data.getStringExtra("SCAN_RESULT") : null;
                    keyForm.getPasswordField().setText(scanResult);
                    keyForm.getErrorText().setText("");
                    keyForm.getPasswordField().setBackgroundResource(2131230902);
                } else {
                    // Any other result code counts as a failed scan: the error is shown and the input
                    // gets the error background.
                    keyForm.getErrorText().setText(fragment.n(2131951862));
                    keyForm.getPasswordField().setBackgroundResource(2131230903);
                }
                return;
            }
            case 3: {
                // The feedback form's photo picker, against FeedbackFragment as written (its imageUris
                // list, maxImages and refreshImages). The first-commit block stands in
                // ResultDispatcherLeftOut.
                ActivityResult activityResult = (ActivityResult) result;
                // -1 is RESULT_OK. Any other code, such as that of a cancelled picker, leaves both
                // the list and the display unchanged.
                if (activityResult.getResultCode() == -1) {
                    FeedbackFragment fragment = (FeedbackFragment) this.target;
                    java.util.List<Uri> images = fragment.getImageUris();
                    int maxImages = fragment.getMaxImages();
                    Intent data = activityResult.getData();
                    Uri single = data != null ? data.getData() : null;
                    if (single != null) {
                        // Read permission is requested before the limit and duplicate checks, so a
                        // uri that is not added still gets a grant.
                        takeReadPermission(fragment, single);
                        // The single uri is added only below the limit and only once.
                        if (images.size() < maxImages && !images.contains(single)) {
                            images.add(single);
                        }
                    }
                    // multiple selection arrives as clip data, up to the room left
                    ClipData clipData = data != null ? data.getClipData() : null;
                    if (clipData != null) {
                        // The room left is computed after the single uri was added. With maxImages
                        // 3 and 1 image held, 5 clip items give min(5, 2) = 2, so only the first
                        // two items are read. A duplicate still uses up one of those two turns,
                        // and a list already over the limit gives a negative count and no
                        // iteration.
                        int count = Math.min(clipData.getItemCount(), maxImages - images.size());
                        for (int index = 0; index < count; index++) {
                            Uri uri = clipData.getItemAt(index).getUri();
                            takeReadPermission(fragment, uri);
                            if (!images.contains(uri)) {
                                images.add(uri);
                            }
                        }
                    }
                    // The display is refreshed on every RESULT_OK result, even when nothing was
                    // added.
                    fragment.refreshImages();
                }
                return;
            }
            case 4: {
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.getResultCode();
                RestoreEnterKeyFragment fragment = (RestoreEnterKeyFragment) this.target;
                // result code 1 carries the scanned key
                if (resultCode == 1) {
                    Intent data = activityResult.getData();
                    String scanResult = data != null ? data.getStringExtra("SCAN_RESULT") : null;
                    // binding is read again before each use, and each read throws if it is unset.
                    ClientAppBinding binding = fragment.binding;
                    if (binding == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatEditText) binding.keyEditText).setText(scanResult);
                    ClientAppBinding binding1 = fragment.binding;
                    if (binding1 == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View errorView = (TextView) binding1.tvPasswordErrorKeyVerificationFailed;
                    P5.Intrinsics.checkNotNullExpressionValue(errorView, "tvPasswordErrorKeyVerificationFailed");
                    // 8 is View.GONE, so the error line also stops taking up layout space. The
                    // failure branch below sets 0, VISIBLE.
                    errorView.setVisibility(8);
                    ClientAppBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatEditText) binding2.keyEditText).setBackgroundResource(2131230902);
                } else {
                    ClientAppBinding binding = fragment.binding;
                    if (binding == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View errorView = (TextView) binding.tvPasswordErrorKeyVerificationFailed;
                    P5.Intrinsics.checkNotNullExpressionValue(errorView, "tvPasswordErrorKeyVerificationFailed");
                    errorView.setVisibility(0);
                    ClientAppBinding binding1 = fragment.binding;
                    if (binding1 == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The message comes from fragment.n with the same resource id that case 2
                    // uses.
                    String message = fragment.n(2131951862);
                    ((TextView) binding1.tvPasswordErrorKeyVerificationFailed).setText(message);
                    ClientAppBinding binding2 = fragment.binding;
                    if (binding2 == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AppCompatEditText) binding2.keyEditText).setBackgroundResource(2131230903);
                }
                return;
            }
            case 5: {
                Uri uri = (Uri) result;
                Log.e("ClientViewModel", "preparePickBackupFolderRoot: " + uri);
                UsbDeviceViewModel viewModel = (UsbDeviceViewModel) this.target;
                if (uri != null) {
                    // Flags 3 ask for read (1) and write (2) access that persists. Unlike in the
                    // default branch, this grant is not gated by a canPersist check.
                    viewModel.e().getContentResolver().takePersistableUriPermission(uri, 3);
                    h7.w_2.q(androidx.lifecycle.X_2.g(viewModel), null, null,
                            new BackupFolderPickedTask(viewModel, uri, null), 3);
                } else {
                    // A null uri starts BackupFolderCancelledTask instead, so the view model is
                    // told about both outcomes.
                    h7.w_2.q(androidx.lifecycle.X_2.g(viewModel), null, null,
                            new BackupFolderCancelledTask(viewModel, null), 3);
                }
                return;
            }
            default: {
                Uri uri = (Uri) result;
                Log.e("SharedFolderViewModel", "preparePickSharedFolderRoot: " + uri);
                // Index 1 also lands here, since the switch has no case 1.
                SharedFolderViewModel viewModel = (SharedFolderViewModel) this.target;
                if (uri != null) {
                    // Persistable read and write access (flags 3) is taken only when
                    // uriPermissions.canPersist() allows it, yet SharedFolderPickedTask starts
                    // either way.
                    if (viewModel.uriPermissions.canPersist()) {
                        viewModel.context.getContentResolver().takePersistableUriPermission(uri, 3);
                    }
                    SharedFolderPickedTask task = new SharedFolderPickedTask(viewModel, uri, null);
                    h7.w_2.q(viewModel.scope, null, null, task, 3);
                } else {
                    // Both outcomes run on the view model's own scope field.
                    h7.w_2.q(viewModel.scope, null, null, new SharedFolderCancelledTask(viewModel, null), 3);
                }
                return;
            }
        }
    }

    /**
     * Asks for persistable read access (flag 1) to a picked image. A SecurityException is logged and the uri is
     * still attached, so access may not outlive the current grant.
     */
    private static void takeReadPermission(FeedbackFragment fragment, Uri uri) {
        try {
            fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, 1);
        } catch (SecurityException e) {
            Log.e(fragment.logTag(), "Failed to take persistable URI permission", e);
        }
    }
}
