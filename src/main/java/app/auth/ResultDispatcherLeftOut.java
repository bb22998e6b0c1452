package app.auth;

import app.auth2.AddDeviceDialogFragment;
import app.ui.binding.FormBinding;
import app.ui.binding.SettingsPanelBinding;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment;
import java.util.ArrayList;
import f.ActivityResult;

/**
 * App code of ResultDispatcher written against older shapes of its targets, moved out of it as it stood in the
 * first commit: case 2 (the add-device dialog's key scan, against a dialog binding with a key-input sub-binding)
 * and case 3 (the feedback form's photo picker, against attachment members the Kotlin FeedbackFragment names
 * imageUris, maxImages and refreshImages). ResultDispatcher now does both against the dialog and fragment as they
 * are written; this file stays out of the build (build/not-compiling.txt).
 */
final class ResultDispatcherLeftOut {
    public final int caseIndex;
    public final Object target;

    ResultDispatcherLeftOut(int index, Object value) {
        this.caseIndex = index;
        this.target = value;
    }

    public void onActivityResult(Object result) {
        switch (this.caseIndex) {
            case 2: {
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.resultCode;
                AddDeviceDialogFragment fragment = (AddDeviceDialogFragment) this.target;
                // result code 1 carries the scanned key
                if (resultCode == 1) {
                    // A missing intent or extra leaves scanResult null, and setText(null) then
                    // shows empty text.
                    Intent data = activityResult.data;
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
                if (activityResult.resultCode == -1) {
                    FeedbackFragment fragment = (FeedbackFragment) this.target;
                    Intent data = activityResult.data;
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
        }
    }
}
