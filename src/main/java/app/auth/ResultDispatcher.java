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
public final class ResultDispatcher implements ActivityResultCallback {

    /**
     * The type of value must match the branch chosen by index. An AtomicReference for 0,
     * AddDeviceDialogFragment for 2, FeedbackFragment for 3, RestoreEnterKeyFragment for 4,
     * UsbDeviceViewModel for 5, and SharedFolderViewModel for any other index. A mismatch fails
     * with a ClassCastException only when the result arrives.
     */
    public ResultDispatcher(int index, Object value) {
        this.caseIndex = index;
        this.target = value;
    }

    public final int caseIndex;

    public final Object target;

    @Override
    public void onActivityResult(Object result) {
        switch (this.caseIndex) {
            case 0: {
                Map map = (Map) result;
                // The reference may be empty by the time the result arrives. In that case the
                // result map is dropped and no callback runs.
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) ((AtomicReference) this.target).get();
                if (callback != null) {
                    P5.Intrinsics.checkNotNull(map);
                    callback.invoke(map);
                }
                return;
            }
            case 2: {
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.getResultCode();
                AddDeviceDialogFragment fragment = (AddDeviceDialogFragment) this.target;
                // result code 1 carries the scanned key
                if (resultCode == 1) {
                    // A missing intent or extra leaves scanResult null, and setText(null) then
                    // shows empty text.
                    Intent data = activityResult.getData();
                    String scanResult = data != null ? data.getStringExtra("SCAN_RESULT") : null;
                    // fragment.binding is re-read before each use, and checkNotNull throws if it
                    // is gone. The key input and its child views are optional and are skipped when
                    // absent.
                    FormBinding binding = fragment.binding;
                    P5.Intrinsics.checkNotNull(binding);
                    SettingsPanelBinding keyInput = (SettingsPanelBinding) binding.keyInput;
                    if (keyInput != null) {
                        TextView keyEditText = (AppCompatEditText) keyInput.keyEditText;
                        if (keyEditText != null) {
                            keyEditText.setText(scanResult);
                        }
                    }
                    FormBinding binding1 = fragment.binding;
                    P5.Intrinsics.checkNotNull(binding1);
                    SettingsPanelBinding keyInput1 = (SettingsPanelBinding) binding1.keyInput;
                    if (keyInput1 != null) {
                        TextView errorText = (TextView) keyInput1.errorText;
                        if (errorText != null) {
                            errorText.setText("");
                        }
                    }
                    FormBinding binding2 = fragment.binding;
                    P5.Intrinsics.checkNotNull(binding2);
                    SettingsPanelBinding keyInput2 = (SettingsPanelBinding) binding2.keyInput;
                    if (keyInput2 != null) {
                        AppCompatEditText keyEditText = (AppCompatEditText) keyInput2.keyEditText;
                        if (keyEditText != null) {
                            keyEditText.setBackgroundResource(2131230902);
                        }
                    }
                } else {
                    // Any result code other than 1 counts as a failed scan. The error message is
                    // shown and the input gets the other background.
                    FormBinding binding = fragment.binding;
                    P5.Intrinsics.checkNotNull(binding);
                    SettingsPanelBinding keyInput = (SettingsPanelBinding) binding.keyInput;
                    if (keyInput != null) {
                        TextView errorText = (TextView) keyInput.errorText;
                        if (errorText != null) {
                            errorText.setText(fragment.n(2131951862));
                        }
                    }
                    FormBinding binding1 = fragment.binding;
                    P5.Intrinsics.checkNotNull(binding1);
                    SettingsPanelBinding keyInput1 = (SettingsPanelBinding) binding1.keyInput;
                    if (keyInput1 != null) {
                        AppCompatEditText keyEditText = (AppCompatEditText) keyInput1.keyEditText;
                        if (keyEditText != null) {
                            keyEditText.setBackgroundResource(2131230903);
                        }
                    }
                }
                return;
            }
            case 3: {
                ActivityResult activityResult = (ActivityResult) result;
                // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
                if (activityResult.getResultCode() == -1) {
                    FeedbackFragment fragment = (FeedbackFragment) this.target;
                    Intent data = activityResult.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                // Flag 1 asks for persistable read access only. A
                                // SecurityException is logged and the uri is still attached, so
                                // access may not outlive the current grant.
                                fragment.N().getContentResolver().takePersistableUriPermission(uri, 1);
                            } catch (SecurityException e) {
                                Log.e(fragment.U(), "Failed to take persistable URI permission", e);
                            }
                            // The single uri is added only while below maxAttachments and only if
                            // it is not already attached.
                            if (fragment.attachmentUris.size() < fragment.maxAttachments) {
                                ArrayList attachmentUris = fragment.attachmentUris;
                                if (!attachmentUris.contains(uri)) {
                                    attachmentUris.add(uri);
                                    fragment.refreshAttachments();
                                    fragment.updateAttachmentState();
                                }
                            }
                        }
                    }
                    // multiple selection arrives as clip data
                    if ((data != null ? data.getClipData() : null) != null) {
                        ClipData clipData = data.getClipData();
                        int maxAttachments = fragment.maxAttachments;
                        ArrayList attachmentUris = fragment.attachmentUris;
                        // This runs after the single-uri path, so a uri added there already
                        // counts. Example: limit 5 with 3 attached gives remaining 2, so only the
                        // first 2 of a 4-item clip are considered. A negative remaining makes
                        // count negative and skips the loop.
                        int remaining = maxAttachments - attachmentUris.size();
                        P5.Intrinsics.checkNotNull(clipData);
                        int count = Math.min(clipData.getItemCount(), remaining);
                        for (int index = 0; index < count; index++) {
                            Uri uri = clipData.getItemAt(index).getUri();
                            try {
                                fragment.N().getContentResolver().takePersistableUriPermission(uri, 1);
                            } catch (SecurityException e) {
                                Log.e(fragment.U(), "Failed to take persistable URI permission", e);
                            }
                            // Duplicates are skipped but still use one of the count slots, so
                            // fewer than count uris may be added.
                            if (!attachmentUris.contains(uri)) {
                                P5.Intrinsics.checkNotNull(uri);
                                attachmentUris.add(uri);
                            }
                        }
                        // The list is refreshed even when no new uri was added.
                        fragment.refreshAttachments();
                        fragment.updateAttachmentState();
                    }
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
                    ClientAppBinding binding = fragment.binding;
                    // If binding was never set, the uninitialized-property exception is thrown
                    // instead of touching the views.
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
                    // 8 is View.GONE, so a successful scan hides any earlier verification error.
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
                    // 0 is View.VISIBLE; the failure message is filled in after the view is shown.
                    errorView.setVisibility(0);
                    ClientAppBinding binding1 = fragment.binding;
                    if (binding1 == null) {
                        P5.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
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
                    // Flag 3 asks for persistable read and write access. A SecurityException here
                    // is not caught and leaves the callback.
                    viewModel.e().getContentResolver().takePersistableUriPermission(uri, 3);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BackupFolderPickedTask(viewModel, uri, null));
                } else {
                    // A null uri means the folder picker was cancelled.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BackupFolderCancelledTask(viewModel, null));
                }
                return;
            }
            default: {
                Uri uri = (Uri) result;
                Log.e("SharedFolderViewModel", "preparePickSharedFolderRoot: " + uri);
                SharedFolderViewModel viewModel = (SharedFolderViewModel) this.target;
                if (uri != null) {
                    // Persisting depends on canPersist(), but the picked task starts either way.
                    if (viewModel.uriPermissions.canPersist()) {
                        viewModel.context.getContentResolver().takePersistableUriPermission(uri, 3);
                    }
                    SharedFolderPickedTask task = new SharedFolderPickedTask(viewModel, uri, null);
                    kotlinx.coroutines.BuildersKt.launch(viewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                } else {
                    kotlinx.coroutines.BuildersKt.launch(viewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SharedFolderCancelledTask(viewModel, null));
                }
                return;
            }
        }
    }

    public ResultDispatcher(S1.j value, p0.Y_2 extra) {
        caseIndex = 11;
        this.target = value;
    }
}
