/*
 * Runs one of several unrelated callbacks behind a single Function1, switching on kind; payload
 * and arg are cast per kind on every call. Kind 7 returns a Boolean and kind 12 returns a String;
 * every other handled kind returns Unit. Kinds with no case, such as 1, 5, 8, 9 and 13 and up, do
 * nothing and return Unit. The work ranges from click and focus handling to starting coroutines,
 * forwarding locations and resolving a file URI to a slash-prefixed name.
 */
package app.auth;

import app.coroutines.Coroutines;
import app.device2.AppConstants;
import app.device2.AppStateHolder;
import app.hardware.usb.AudioRoute;
import app.telemetry.TelemetryLogger;
import app.text.ranges.StringUtils;
import app.ui.actions.DeviceInfoConfigLoader;
import app.elvilio.FlashTransferSession;
import app.elvilio.GnssManager;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;


import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import com.fennetix.elvilio.client.app.ui.SplashActivity;
import com.fennetix.elvilio.client.app.ui.WebViewActivity;
import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;
import com.fennetix.elvilio.client.app.ui.widget.FloatingButton;

import java.util.List;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;


/**
 * A single Function1 that runs one of several unrelated callbacks, chosen by kind. The payload is
 * the object captured for that kind and is cast to its expected type on every call. A kind outside
 * 0 to 18 takes the default branch. A mismatched kind and payload therefore fails with
 * ClassCastException when invoked, not when constructed.
 * (Kinds 1 and 13 up, library code, now stand in DispatchFunctionLibraryKinds; kinds 5, 8 and 9, whose work the
 * Kotlin screens and device model do themselves, in DispatchFunctionLeftOut; here they return Unit.)
 */
public final class DispatchFunction implements Function1 {
    public final Object payload;
    public final int kind;

    public DispatchFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        // Used only by kind 12 as the text to decode when a tree URI has no last path segment.
        String str = "";
        // Only kind 7 reads this; it starts true and is cleared only when that kind's three
        // conditions all hold.
        boolean z = true;
        switch (kind) {
            case 0:
                ClientAppMainActivity.Companion companion = ClientAppMainActivity.Companion;
                // The view is only null-checked; a null arg throws here before the supplier is
                // reached.
                Intrinsics.checkNotNullParameter((View) arg, "it");
                ResultSupplier resultSupplier = (ResultSupplier) payload;
                // A null payload makes the click a no-op.
                if (resultSupplier != null) {
                    resultSupplier.invoke();
                    break;
                }
                break;
            case 2:
                DeviceInfoActivity.Companion companion2 = DeviceInfoActivity.Companion;
                Intrinsics.checkNotNullParameter((String) arg, "msg");
                DeviceInfoActivity deviceInfoActivity = (DeviceInfoActivity) payload;
                // Starts DeviceInfoConfigLoader with the activity and the message in the scope
                // X_2.e gives for the activity; the callback returns before the loader runs.
                Coroutines.launch(androidx.lifecycle.X_2.e(deviceInfoActivity), null, null, new DeviceInfoConfigLoader(deviceInfoActivity, (String) arg, null), 3);
                break;
            case 3:
                String str2 = (String) arg;
                int i = SplashActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(str2, "content");
                SplashActivity splashActivity = (SplashActivity) payload;
                String string = splashActivity.getString(R.string.bind_user_agreement);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Content containing both labels opens only this first page because it is checked
                // first; content with neither label does nothing.
                if (StringUtils.contains(str2, string, false)) {
                    Intent intent = new Intent(splashActivity, WebViewActivity.class);
                    intent.putExtra("title", splashActivity.getString(R.string.bind_user_agreement_en));
                    intent.putExtra("url", AppConstants.userAgreementZhUrl);
                    splashActivity.startActivity(intent);
                    break;
                } else {
                    String string2 = splashActivity.getString(R.string.bind_user_agreement_en);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    if (StringUtils.contains(str2, string2, false)) {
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
                // Focus leaves the clicked view first, so if the editor is disabled, nothing is
                // left focused.
                clickedView.clearFocus();
                BindPasswordFragment bindPasswordFragment = (BindPasswordFragment) payload;
                View view2 = bindPasswordFragment.editMain;
                // editMain is read through a lateinit-style check: null means it was never set and
                // throws UninitializedPropertyAccessException naming it, so the throw null is
                // never reached.
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editMain");
                    throw null;
                }
                // A disabled editor gets neither focus nor the keyboard.
                if (view2.isEnabled()) {
                    View view3 = bindPasswordFragment.editMain;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editMain");
                        throw null;
                    }
                    view3.requestFocus();
                    InputMethodManager inputMethodManager = bindPasswordFragment.imm;
                    if (inputMethodManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("imm");
                        throw null;
                    }
                    EditText editText = bindPasswordFragment.editMain;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editMain");
                        throw null;
                    }
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT, asking for the keyboard without
                    // forcing it.
                    inputMethodManager.showSoftInput(editText, 1);
                    break;
                }
                break;
            case 6:
                Integer position = (Integer) arg;
                // Unboxing throws if position is null; the int value itself is discarded.
                position.intValue();
                Function1 action = ((FloatingButton) payload).onItemClickListener;
                // With no listener set on the FloatingButton, the item tap is ignored.
                if (action != null) {
                    action.invoke(position);
                    break;
                }
                break;
            case 7:
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) arg;
                Intrinsics.checkNotNullParameter(audioDeviceInfo, "it");
                // Returns false only for an output device whose route from b_2.y is known and
                // which is not already in the status list. For example, a sink with a known route
                // that is not yet listed gives false, while an input device or an already-listed
                // one gives true.
                if (audioDeviceInfo.isSink() && android.support.v4.media.session.b_2.y(audioDeviceInfo) != AudioRoute.UNKNOWN && !((List) ((AppStateHolder) payload).status.getValue()).contains(audioDeviceInfo)) {
                    z = false;
                }
                return z;
            case 10:
                Location location = (Location) arg;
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
                // Logs the path and last segment of every chosen URI at error level before
                // resolving it.
                Log.e("FlashTransferSession", "launchFileChooser: " + uri.getPath() + "," + uri.getLastPathSegment());
                String path = uri.getPath();
                String result;
                // Document-tree URIs are resolved from their last segment alone; every other URI
                // goes through the content provider.
                if (path != null && StringUtils.contains(path, "/tree/", false)) {
                    // Document tree: "volume:relative/path" becomes "/relative/path"
                    String treeSegment = uri.getLastPathSegment();
                    result = Uri.decode(treeSegment != null ? treeSegment : str);
                    Intrinsics.checkNotNull(result);
                    // Splits on ":" into at most 6 parts and keeps only the second. For example,
                    // "primary:Download/fw" gives "/Download/fw", and "a:b:c" gives "/b". A
                    // segment without a colon is returned decoded and without a leading slash.
                    if (StringUtils.split(result, new String[]{":"}, 6).size() > 1) {
                        result = "/" + (String) kotlin.collections.CollectionsKt.getOrNull(StringUtils.split(result, new String[]{":"}, 6), 1);
                    }
                    return result;
                }
                // Ask the content provider for the display name; fall back to the last path segment
                try {
                    // Asks only for the display name column; a null cursor skips straight to the
                    // path-segment fallback.
                    Cursor cursor = flashTransferSession.context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                    if (cursor != null) {
                        String displayName;
                        try {
                            // An empty result yields null and the fallback; a missing column makes
                            // getColumnIndex return -1, which can make getString throw.
                            displayName = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("_display_name")) : null;
                        } catch (Throwable failure) {
                            // Closes the cursor before rethrowing, attaching any close failure to
                            // the original throwable; the outer catch then logs it and falls
                            // through.
                            CloseableKt.closeFinally(cursor, failure);
                            throw failure;
                        }
                        CloseableKt.closeFinally(cursor, null);
                        if (displayName != null) {
                            // A display name "fw.bin" becomes "/fw.bin".
                            return "/".concat(displayName);
                        }
                    }
                } catch (Exception e) {
                    String message = "Error getting display name for URI: " + uri;
                    TelemetryLogger.log(FlashTransferSession.TAG, message, e, 4);
                }
                String fallbackSegment = uri.getLastPathSegment();
                // The last resort: the decoded last segment, or "/unknown" when the URI has none.
                result = "/" + Uri.decode(fallbackSegment == null ? "unknown" : fallbackSegment);
                return result;
            }
        }
        // Every kind without its own return ends here with Unit, including kinds that have no
        // case.
        return Unit.INSTANCE;
    }
}
