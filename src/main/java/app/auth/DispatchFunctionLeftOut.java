package app.auth;

import app.coroutines.CoroutineScopes;
import app.coroutines.Coroutines;
import app.coroutines.scheduling.CoroutineContextHolder;
import app.coroutines.scheduling.CoroutineContexts;
import app.device2.IdleResult;
import app.device2.UsbDeviceSession;
import app.feedback.FeedbackType;
import app.scope.ViewModelScope;
import app.text.ranges.StringUtils;
import app.text.ranges.TraceSection;
import app.ui.actions.FeedbackSubmitCoroutine;
import app.ui.binding.SettingsPanelBinding;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.FeedbackActivity;
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * App code of DispatchFunction that the Kotlin screens and the device model now do themselves, moved out of it as
 * it stood in the first commit: kind 5 is the feedback form's submit check (FeedbackFragment's debounced submit now
 * runs it as app.ui.actions.submitChecked, which starts FeedbackSubmitCoroutine), kinds 8 and 9 are the device list's
 * filters (UsbDeviceViewModel.updateDevices filters its sessions inline, by their disconnected state). No code
 * makes a DispatchFunction of these kinds, and the blocks name members the rewritten classes don't have, so this
 * file stays out of the build (build/not-compiling.txt).
 */
final class DispatchFunctionLeftOut implements Function1 {
    public final Object payload;
    public final int kind;

    DispatchFunctionLeftOut(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        String str = "";
        boolean z = true;
        switch (kind) {
            case 5:
                Intrinsics.checkNotNullParameter((View) arg, "it");
                FeedbackFragment feedbackFragment = (FeedbackFragment) payload;
                SettingsPanelBinding binding = feedbackFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String valueOf = String.valueOf(((AppCompatEditText) binding.titleLabel).getText());
                SettingsPanelBinding binding2 = feedbackFragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String obj = ((EditText) binding2.icon).getText().toString();
                // The checks run in a fixed order and only the first failure is shown. An empty
                // description together with an empty contact shows only hint_no_description.
                // Contacts longer than 64 characters are rejected before any pattern is tried.
                if (valueOf.length() == 0) {
                    str = feedbackFragment.getString(R.string.hint_no_description);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                } else if (obj.length() == 0) {
                    str = feedbackFragment.getString(R.string.hint_no_contact);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                } else if (obj.length() > 64) {
                    str = feedbackFragment.getString(R.string.hint_invalid_contact);
                    Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                } else {
                    Pattern compile = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9._-]*[a-zA-Z0-9])?@[a-zA-Z0-9]([a-zA-Z0-9.-]*[a-zA-Z0-9])?\\.[a-zA-Z]{2,}$");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    if (!compile.matcher(obj).matches() || StringUtils.contains(obj, "..", false) || StringUtils.split(obj, new String[]{"@"}, 6).size() != 2 || StringUtils.contains((String) StringUtils.split(obj, new String[]{"@"}, 6).get(1), "..", false) || StringUtils.trim((String) StringUtils.split(obj, new String[]{"@"}, 6).get(1)).length() < 2) {
                        // A contact that fails the email tests is still accepted as a phone
                        // number. It needs at least one digit, may start with '+', and may contain
                        // spaces, hyphens and parentheses. "+1 (555) 010-0000" passes, while "abc"
                        // leads to hint_invalid_contact.
                        Pattern compile2 = Pattern.compile("^\\+?[0-9\\s\\-\\(\\)]*[0-9]+[0-9\\s\\-\\(\\)]*$");
                        Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
                        if (!compile2.matcher(obj).matches()) {
                            str = feedbackFragment.getString(R.string.hint_invalid_contact);
                            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        }
                    }
                }
                // A non-empty str means a check failed, so the toast is shown and nothing is
                // submitted. A duration of 0 is Toast.LENGTH_SHORT.
                if (str.length() > 0) {
                    Toast.makeText(feedbackFragment.requireContext(), str, 0).show();
                    break;
                } else {
                    // The fragment arguments are set before navigating. The same views are then
                    // read again for the submission, so both carry the same values.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", feedbackFragment.type.name());
                    SettingsPanelBinding binding3 = feedbackFragment.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    bundle.putString("contact", ((EditText) binding3.icon).getText().toString());
                    SettingsPanelBinding binding4 = feedbackFragment.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    bundle.putString("description", String.valueOf(((AppCompatEditText) binding4.titleLabel).getText()));
                    SettingsPanelBinding binding5 = feedbackFragment.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    bundle.putString("name", ((EditText) binding5.progressBar).getText().toString());
                    SettingsPanelBinding binding6 = feedbackFragment.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    bundle.putBoolean("uploadClientLog", ((SwitchCompat) binding6.detailLabel).isChecked());
                    SettingsPanelBinding binding7 = feedbackFragment.binding;
                    if (binding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    bundle.putBoolean("uploadDeviceLog", ((SwitchCompat) binding7.valueLabel).isChecked());
                    feedbackFragment.setArguments(bundle);
                    TraceSection.findNavController(feedbackFragment).navigate(2131296333, null, null);
                    FeedbackActivity feedbackActivity = (FeedbackActivity) feedbackFragment.requireActivity();
                    SettingsPanelBinding binding8 = feedbackFragment.binding;
                    if (binding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    boolean isChecked = ((SwitchCompat) binding8.detailLabel).isChecked();
                    SettingsPanelBinding binding9 = feedbackFragment.binding;
                    if (binding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    boolean isChecked2 = ((SwitchCompat) binding9.valueLabel).isChecked();
                    FeedbackType type = feedbackFragment.type;
                    SettingsPanelBinding binding10 = feedbackFragment.binding;
                    if (binding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String obj2 = ((EditText) binding10.icon).getText().toString();
                    SettingsPanelBinding binding11 = feedbackFragment.binding;
                    if (binding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String valueOf2 = String.valueOf(((AppCompatEditText) binding11.titleLabel).getText());
                    ArrayList arrayList = feedbackFragment.imageUris;
                    SettingsPanelBinding binding12 = feedbackFragment.binding;
                    if (binding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String obj3 = ((EditText) binding12.progressBar).getText().toString();
                    Intrinsics.checkNotNullParameter(type, "type");
                    Intrinsics.checkNotNullParameter(obj2, "contact");
                    Intrinsics.checkNotNullParameter(arrayList, "selectedImages");
                    Intrinsics.checkNotNullParameter(obj3, "contactName");
                    // The status is reset to idle before the job starts. The job is kept in
                    // feedbackActivity.scope so it can be cancelled later.
                    feedbackActivity.getAppComponent().setStatus(IdleResult.instance);
                    ViewModelScope lifecycleScope = androidx.lifecycle.X_2.g(feedbackActivity.getAppComponent());
                    CoroutineContextHolder contextHolder = CoroutineScopes.INSTANCE;
                    // The submission runs on the IO context. It carries both upload-log switches,
                    // the selected images, the type, the contact, the description and the name.
                    feedbackActivity.scope = Coroutines.launch(lifecycleScope, CoroutineContexts.IO, null, new FeedbackSubmitCoroutine(feedbackActivity, isChecked, isChecked2, arrayList, type, obj2, valueOf2, obj3, null), 2);
                    break;
                }
            case 8:
                UsbDeviceSession usbDeviceSession = (UsbDeviceSession) arg;
                Intrinsics.checkNotNullParameter(usbDeviceSession, "a");
                LinkedHashMap linkedHashMap = (LinkedHashMap) payload;
                // A busy session returns false and is left out of the map. An idle session is
                // stored under its device id, and a later session with the same id replaces the
                // earlier one.
                if (((Boolean) usbDeviceSession.session.busy.getValue()).booleanValue()) {
                    z = false;
                } else {
                    Integer valueOf3 = usbDeviceSession.getDeviceId();
                    linkedHashMap.put(valueOf3, usbDeviceSession);
                }
                return z;
            case 9:
                Intrinsics.checkNotNullParameter((UsbDeviceSession) arg, "a");
                Collection values = ((HashMap) payload).values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                // Returns true when no device in the map shares this session's device id. An empty
                // map therefore gives true.
                if (!values.isEmpty()) {
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        UsbDevice usbDevice = (UsbDevice) it.next();
                        if (((UsbDeviceSession) arg).session.device.getDeviceId() == usbDevice.getDeviceId()) {
                            z = false;
                            break;
                        }
                    }
                }
                return z;
        }
        return Unit.INSTANCE;
    }
}
