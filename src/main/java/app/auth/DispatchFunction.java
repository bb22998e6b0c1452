package app.auth;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import app.device2.AppConstants;
import app.device2.AppStateHolder;
import app.device2.IdleResult;
import app.device2.UsbDeviceSession;
import app.disk.DiskBufferConfig;
import app.feedback.FeedbackType;
import app.hardware.usb.AudioRoute;
import app.providers.SerialProvider;
import app.scope.ViewModelScope;
import app.serialization.PolymorphicHolder;
import app.serialization.builders.SerialDescriptors;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import app.serialization.descriptors.SerialKinds;
import app.serialization.internal.PrimitiveSerializers;
import app.serialization.internal.TupleSerializer;
import app.telemetry.FileSource;
import app.telemetry.RecordFile;
import app.telemetry.RecordSink;
import app.telemetry.Source;
import app.telemetry.TelemetryLogger;
import app.telemetry.WritebackFactory;
import app.telemetry.WritebackFileSource;
import kotlin.text.StringsKt;
import androidx.navigation.fragment.NavHostFragment;
import app.ui.actions.DeviceInfoActivityCompanion;
import app.ui.actions.DeviceInfoConfigLoader;
import app.ui.actions.FeedbackSubmitCoroutine;
import app.ui.binding.SettingsPanelBinding;
import app.elvilio.FlashTransferSession;
import app.elvilio.GnssManager;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.location.Location;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import com.fennetix.elvilio.client.app.ui.FeedbackActivity;
import com.fennetix.elvilio.client.app.ui.SplashActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFragment;
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * A single Function1 that runs one of several unrelated callbacks, chosen by kind. The payload is
 * the object captured for that kind and is cast to its expected type on every call. A kind outside
 * 0 to 18 takes the default branch. A mismatched kind and payload therefore fails with
 * ClassCastException when invoked, not when constructed.
 */
public final class DispatchFunction implements Function1 {
    public final Object payload;
    public final int kind;

    public DispatchFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kinds 1, 7, 8, 9, 12, 13, 14, 16 and 18 return a value; every other kind returns Unit. str
     * starts empty. Kind 5 treats an empty str as "no validation error", and kind 12 uses it when
     * a tree URI has no last segment.
     */
    @Override
    public final Object invoke(Object arg) {
        String str = "";
        boolean z = true;
        switch (kind) {
            case 0:
                ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
                Intrinsics.checkNotNullParameter((View) arg, "it");
                ResultSupplier resultSupplier = (ResultSupplier) payload;
                // The payload may be null; the click is then ignored. A null view still throws
                // first.
                if (resultSupplier != null) {
                    resultSupplier.invoke();
                    break;
                }
                break;
            case 1:
                // The check is by identity, so a collection that contains itself prints "(this
                // Collection)" instead of recursing without end in toString.
                return arg == (AbstractCollection) payload ? "(this Collection)" : String.valueOf(arg);
            case 2:
                DeviceInfoActivityCompanion companion2 = DeviceInfoActivity.Companion;
                Intrinsics.checkNotNullParameter((String) arg, "msg");
                DeviceInfoActivity deviceInfoActivity = (DeviceInfoActivity) payload;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(deviceInfoActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeviceInfoConfigLoader(deviceInfoActivity, (String) arg, null));
                break;
            case 3:
                String str2 = (String) arg;
                int i = SplashActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(str2, "content");
                SplashActivity splashActivity = (SplashActivity) payload;
                String string = splashActivity.getString(R.string.bind_user_agreement);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Only the first title found is acted on, so content containing both titles opens
                // one page only. Text matching neither title does nothing.
                if (StringsKt.contains(str2, string, false)) {
                    Intent intent = new Intent(splashActivity, WebViewActivity.class);
                    intent.putExtra("title", splashActivity.getString(R.string.bind_user_agreement_en));
                    intent.putExtra("url", AppConstants.userAgreementZhUrl);
                    splashActivity.startActivity(intent);
                    break;
                } else {
                    String string2 = splashActivity.getString(R.string.bind_user_agreement_en);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    if (StringsKt.contains(str2, string2, false)) {
                        Intent intent2 = new Intent(splashActivity, WebViewActivity.class);
                        intent2.putExtra("title", splashActivity.getString(R.string.bind_user_agreement));
                        intent2.putExtra("url", AppConstants.privacyPolicyZhUrl);
                        splashActivity.startActivity(intent2);
                        break;
                    } else {
                        break;
                    }
                }
            case 4:
                View clickedView = (View) arg;
                Intrinsics.checkNotNullParameter(clickedView, "it");
                // Clears focus from the clicked view so focus can move to editMain.
                clickedView.clearFocus();
                BindPasswordFragment bindPasswordFragment = (BindPasswordFragment) payload;
                View view2 = bindPasswordFragment.editMain;
                // This is a lateinit check: it throws if the click arrives before editMain has
                // been assigned.
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editMain");
                    throw null;
                }
                // A disabled field gets neither focus nor the soft keyboard.
                if (view2.isEnabled()) {
                    View view3 = bindPasswordFragment.editMain;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editMain");
                        throw null;
                    }
                    view3.requestFocus();
                    InputMethodManager inputMethodManager = bindPasswordFragment.inputMethodManager;
                    if (inputMethodManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imm");
                        throw null;
                    }
                    EditText editText = bindPasswordFragment.editMain;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editMain");
                        throw null;
                    }
                    // 1 is InputMethodManager.SHOW_IMPLICIT.
                    inputMethodManager.showSoftInput(editText, 1);
                    break;
                }
                break;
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
                    if (!compile.matcher(obj).matches() || StringsKt.contains(obj, "..", false) || StringsKt.split(obj, new String[]{"@"}, false, 0).size() != 2 || StringsKt.contains((String) StringsKt.split(obj, new String[]{"@"}, false, 0).get(1), "..", false) || StringsKt.trim((String) StringsKt.split(obj, new String[]{"@"}, false, 0).get(1)).length() < 2) {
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
                    NavHostFragment.findNavController(feedbackFragment).navigate(2131296333, null, null);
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
                    CoroutineDispatcher contextHolder = Dispatchers.getDefault();
                    // The submission runs on the IO context. It carries both upload-log switches,
                    // the selected images, the type, the contact, the description and the name.
                    feedbackActivity.scope = BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new FeedbackSubmitCoroutine(feedbackActivity, isChecked, isChecked2, arrayList, type, obj2, valueOf2, obj3, null));
                    break;
                }
            case 6:
                Integer position = (Integer) arg;
                // Unboxing throws on a null position before the listener is reached.
                position.intValue();
                Function1 action = ((FloatingButton) payload).onItemClickListener;
                // When no listener is set, the click is ignored.
                if (action != null) {
                    action.invoke(position);
                    break;
                }
                break;
            case 7:
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) arg;
                Intrinsics.checkNotNullParameter(audioDeviceInfo, "it");
                // Returns false only for a sink with a known route that is not already in the
                // status list; every other device gives true.
                if (audioDeviceInfo.isSink() && android.support.v4.media.session.b_2.y(audioDeviceInfo) != AudioRoute.UNKNOWN && !((List) ((AppStateHolder) payload).status.getValue()).contains(audioDeviceInfo)) {
                    z = false;
                }
                return z;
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
            case 10:
                Location location = (Location) arg;
                // A null last-known location is ignored.
                if (location != null) {
                    ((GnssManager) payload).deliverLocation(location, "Fused (LastKnown)");
                    break;
                }
                break;
            case 11:
                Intrinsics.checkNotNullParameter((Throwable) arg, "it");
                ((BooleanRef) payload).element = false;
                break;
            case 12: {
                FlashTransferSession flashTransferSession = (FlashTransferSession) payload;
                Uri uri = (Uri) arg;
                Intrinsics.checkNotNullParameter(uri, "it");
                Log.e("FlashTransferSession", "launchFileChooser: " + uri.getPath() + "," + uri.getLastPathSegment());
                String path = uri.getPath();
                String result;
                if (path != null && StringsKt.contains(path, "/tree/", false)) {
                    // Document tree: "volume:relative/path" becomes "/relative/path"
                    String treeSegment = uri.getLastPathSegment();
                    // A null last segment decodes as an empty string. A segment without ':' is
                    // returned as decoded, without a leading '/'.
                    result = Uri.decode(treeSegment != null ? treeSegment : str);
                    Intrinsics.checkNotNull(result);
                    if (StringsKt.split(result, new String[]{":"}, false, 0).size() > 1) {
                        result = "/" + (String) kotlin.collections.CollectionsKt.getOrNull(StringsKt.split(result, new String[]{":"}, false, 0), 1);
                    }
                    return result;
                }
                // Ask the content provider for the display name; fall back to the last path segment
                try {
                    // If the query throws, the error is logged and the path falls through to the
                    // last segment. The cursor is closed on both the normal and the failing path.
                    // An empty cursor or a null name also falls through.
                    Cursor cursor = flashTransferSession.context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                    if (cursor != null) {
                        String displayName;
                        try {
                            displayName = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("_display_name")) : null;
                        } catch (Throwable failure) {
                            CloseableKt.closeFinally(cursor, failure);
                            throw failure;
                        }
                        CloseableKt.closeFinally(cursor, null);
                        if (displayName != null) {
                            return "/".concat(displayName);
                        }
                    }
                } catch (Exception e) {
                    String message = "Error getting display name for URI: " + uri;
                    TelemetryLogger.log(FlashTransferSession.TAG, message, e, 4);
                }
                String fallbackSegment = uri.getLastPathSegment();
                // "unknown" stands in when the URI has no path segment.
                result = "/" + Uri.decode(fallbackSegment == null ? "unknown" : fallbackSegment);
                return result;
            }
            case 13: {
                File file = (File) arg;
                Intrinsics.checkNotNullParameter(file, "it");
                String fileName = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
                // The file name must be a decimal long, otherwise NumberFormatException is thrown.
                // It is parsed twice, and the same number becomes the id of both the source and
                // the record file, which share one config.
                long sourceId = Long.parseLong(fileName);
                WritebackFactory writebackFactory = (WritebackFactory) payload;
                DiskBufferConfig config = writebackFactory.config;
                FileSource fileSource = new FileSource(file, sourceId, config);
                Object source = writebackFactory.fileSourceFactory.invoke(fileSource);
                String fileName2 = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName2, "getName(...)");
                long recordId = Long.parseLong(fileName2);
                RecordFile recordFile = new RecordFile(file, recordId, config);
                Object sink = writebackFactory.recordFileFactory.invoke(recordFile);
                return new WritebackFileSource((Source) source, (RecordSink) sink);
            }
            case 14:
                Intrinsics.checkNotNullParameter(arg, "it");
                // The argument is only null-checked; every call returns whatever the provider
                // gives.
                return ((SerialProvider) payload).get();
            case 15:
                Intrinsics.checkNotNullParameter((ClassSerialDescriptorBuilder) arg, "$this$buildSerialDescriptor");
                // The element order fixes the indices: "type" is element 0 and "value" is element
                // 1. The value's serial name embeds the base class's qualified name.
                ((ClassSerialDescriptorBuilder) arg).element("type", PrimitiveSerializers.STRING, kotlin.collections.CollectionsKt.emptyList(), false);
                SerialDescriptor build = SerialDescriptors.build("kotlinx.serialization.Polymorphic<" + ((PolymorphicHolder) payload).baseClass.getQualifiedName() + ">", SerialKinds.POLYMORPHIC, new SerialDescriptor[0]);
                ((ClassSerialDescriptorBuilder) arg).element("value", build, kotlin.collections.CollectionsKt.emptyList(), false);
                break;
            case 16:
                int intValue = (Integer) arg;
                kotlinx.serialization.descriptors.SerialDescriptorImpl descriptorImpl = (kotlinx.serialization.descriptors.SerialDescriptorImpl) payload;
                // Formats element i as "name: serialName". An index outside the arrays throws.
                return descriptorImpl.getElementName(intValue) + ": " + descriptorImpl.getElementDescriptor(intValue).getSerialName();
            case 17:
                Intrinsics.checkNotNullParameter((ClassSerialDescriptorBuilder) arg, "$this$buildSerialDescriptor");
                // Adds no elements, so the descriptor being built stays empty.
                break;
            case 18:
                int intValue2 = (Integer) arg;
                kotlinx.serialization.internal.PluginGeneratedSerialDescriptor generatedDescriptor = (kotlinx.serialization.internal.PluginGeneratedSerialDescriptor) payload;
                return generatedDescriptor.getElementName(intValue2) + ": " + generatedDescriptor.getElementDescriptor(intValue2).getSerialName();
            default:
                ClassSerialDescriptorBuilder serialDescriptorBuilder = (ClassSerialDescriptorBuilder) arg;
                Intrinsics.checkNotNullParameter(serialDescriptorBuilder, "$this$buildClassSerialDescriptor");
                TupleSerializer tupleSerializer = (TupleSerializer) payload;
                SerialDescriptor descriptor = tupleSerializer.firstSerializer.getDescriptor();
                // The elements are first, second and third, in that order, which sets their
                // indices 0 to 2.
                serialDescriptorBuilder.element("first", descriptor, kotlin.collections.CollectionsKt.emptyList(), false);
                serialDescriptorBuilder.element("second", tupleSerializer.secondSerializer.getDescriptor(), kotlin.collections.CollectionsKt.emptyList(), false);
                serialDescriptorBuilder.element("third", tupleSerializer.thirdSerializer.getDescriptor(), kotlin.collections.CollectionsKt.emptyList(), false);
                break;
        }
        return Unit.INSTANCE;
    }
}
