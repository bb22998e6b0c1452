/*
 * Carries one of several deferred Android tasks in a single Runnable. kind selects the task, and
 * target and source hold objects whose types depend on it. Kind 3 shows or hides the about screen
 * footer depending on whether update info has a complete package. Kind 4 opens a desktop
 * file-picker dialog in web chat, and kind 5 answers a WebView audio permission request. Kind 6
 * reconnects the chat WebSocket, kind 7 restores the device home panel, and kind 8 focuses a
 * password field and shows the keyboard. run casts both objects without checking them, so a
 * mismatched pair fails with ClassCastException, and any other kind throws.
 */
package wire;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.auth2.DeviceHomeFragment;
import app.auth2.DeviceHomeBinding;

import app.device2.ConnectionState;

import app.telemetry.TelemetryLogger;

import app.ui.actions.WebChatGatewayClient;
import app.ui.actions.WebChatDesktopDialogOpenRequest;

import app.ui.binding.ConstraintBinding;
import app.ui.binding.ListScreenHolder;

import app.update.UpdateInfo;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import com.fennetix.elvilio.client.app.ui.AboutActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment;

import app.format.MessageFormatter;

import runtime.Intrinsics;

import app.text.StringFormat;

public final class TaskRunnable
implements Runnable {
    // Selects which deferred task runs on the target and source.
    public final int kind;
    /**
     * Its type depends on kind, for example UpdateInfo for kind 3 and WebChatGatewayClient for
     * kind 6.
     */
    public final Object target;
    public final Object source;

    /**
     * The arguments are in the order target, kind, source, which is not the order of the fields.
     */
    public TaskRunnable(Object target, int kind, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                UpdateInfo updateInfo = (UpdateInfo)this.target;
                // A null UpdateInfo is handled the same as one without a complete package.
                var completePackage = updateInfo != null ? updateInfo.completePackage : null;
                AboutActivity aboutActivity = (AboutActivity)this.source;
                if (completePackage != null) {
                    ConstraintBinding binding = aboutActivity.binding;
                    if (binding == null) {
                        // Throws UninitializedPropertyAccessException when the activity has no
                        // binding yet, and the throw that follows is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // 0 is View.VISIBLE.
                    binding.footer.setVisibility(0);
                } else {
                    ConstraintBinding binding = aboutActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // 4 is View.INVISIBLE, which hides the footer but keeps its layout space.
                    binding.footer.setVisibility(4);
                }
                break;
            }
            case 4: {
                WebChatActivity activity = (WebChatActivity)this.target;
                String pendingRelayId = activity.pendingRelayId;
                EmptyList emptyList = EmptyList.INSTANCE;
                WebChatDesktopDialogOpenRequest request = (WebChatDesktopDialogOpenRequest)this.source;
                String relayId = request.relayId;
                WebChatGatewayClient controller = activity.desktopBridge;
                // A non-null pending id means a picker is already open. A request with the same
                // relay id is only logged, while a different one is answered at once with true and
                // an empty list so its requester gets a reply.
                if (pendingRelayId != null) {
                    if (pendingRelayId.equals(relayId)) {
                        String message = "Ignore duplicate PlugClaw desktop dialog request: relayId=".concat(pendingRelayId);
                        TelemetryLogger.logEvent(WebChatActivity.logger, message);
                    } else {
                        String message = MessageFormatter.join("Cancel new PlugClaw desktop dialog because another picker is active: relayId=", relayId);
                        TelemetryLogger.logEventWithCause(WebChatActivity.logger, message, null, 6);
                        controller.sendDialogResult(relayId, true, emptyList);
                    }
                    break;
                }
                // Stores the relay id and selection mode before launching, so a request that
                // arrives while the picker is open is caught by the check above.
                activity.pendingRelayId = relayId;
                boolean multiSelections = request.multiSelections;
                activity.multiSelect = multiSelections;
                String message = "Launch PlugClaw desktop dialog: relayId=" + relayId + " multiSelections=" + multiSelections;
                TelemetryLogger.logEvent(WebChatActivity.logger, message);
                try {
                    if (multiSelections) {
                        activity.openFilesLauncher.launch(new String[]{"*/*"});
                    } else {
                        activity.handleResetPasswordActionOutcome.launch(new String[]{"*/*"});
                    }
                }
                catch (Exception exception) {
                    String failure = MessageFormatter.join("Failed to launch PlugClaw desktop dialog: relayId=", relayId);
                    TelemetryLogger.logEventWithCause(WebChatActivity.logger, failure, exception, 4);
                    // Clearing the pending id after a failed launch keeps later requests from
                    // being treated as conflicting, and the relay still gets an empty reply.
                    activity.pendingRelayId = null;
                    controller.sendDialogResult(relayId, true, emptyList);
                }
                break;
            }
            case 5: {
                PermissionRequest permissionRequest = (PermissionRequest)this.target;
                String[] resources = permissionRequest.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                // A request that does not include audio capture is denied in full.
                if (!ArraysKt.contains(resources, "android.webkit.resource.AUDIO_CAPTURE")) {
                    permissionRequest.deny();
                    break;
                }
                WebChatActivity activity = (WebChatActivity)this.source;
                // 0 is PackageManager.PERMISSION_GRANTED. When the app already has RECORD_AUDIO,
                // only the audio capture resource is granted.
                if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                    permissionRequest.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                    break;
                }
                PermissionRequest previousRequest = activity.pendingPermissionRequest;
                // Only one pending request is kept, so an older one is denied before it is
                // replaced and is not left unanswered.
                if (previousRequest != null) {
                    previousRequest.deny();
                }
                activity.pendingPermissionRequest = permissionRequest;
                // Asks the user for RECORD_AUDIO through the activity's launcher, and the stored
                // request waits for that result.
                activity.openFileLauncher.launch("android.permission.RECORD_AUDIO");
                break;
            }
            case 6: {
                WebChatGatewayClient controller = (WebChatGatewayClient)this.target;
                String wsUrl = (String)this.source;
                // Reconnects only if auto-reconnect is still on and the URL is the one this task
                // was scheduled for. areEqual also treats two nulls as equal.
                if (controller.autoReconnect && Intrinsics.areEqual(controller.wsUrl, wsUrl)) {
                    Object socket;
                    // webSocket is read under the controller's lock, which guards it against
                    // concurrent changes.
                    synchronized (controller.lock) {
                        socket = controller.webSocket;
                    }
                    // An existing socket means another connection is already open, so a second one
                    // is not started.
                    if (socket != null) {
                        TelemetryLogger.logMessage(WebChatGatewayClient.LOG, "Skip PlugClaw WebSocket reconnect: socket already exists");
                    } else {
                        TelemetryLogger.logEvent(WebChatGatewayClient.LOG,
                                StringFormat.newBuilder("Reconnect PlugClaw WebSocket: wsUrl=", wsUrl, " attempt=").append(controller.reconnectAttempts)
                                .toString());
                        controller.openSocket(wsUrl);
                    }
                } else {
                    TelemetryLogger.logMessage(WebChatGatewayClient.LOG, "Cancel PlugClaw WebSocket reconnect: wsUrl changed or auto reconnect disabled");
                }
                break;
            }
            case 7: {
                DeviceHomeFragment fragment = (DeviceHomeFragment)this.target;
                View panel = (ConstraintLayout)this.source;
                fragment.setPanelHidden(false);
                // 8 is View.GONE, which removes the panel from the layout.
                panel.setVisibility(8);
                // When not connected, the left container is shown again and the UI is switched to
                // the disconnected state.
                if (fragment.connectionState() == ConnectionState.CONNECTED) break;
                DeviceHomeBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ConstraintLayout)binding.leftContainer).setVisibility(0);
                fragment.updateConnectionUi(ConnectionState.DISCONNECTED);
                break;
            }
            case 8: {
                View editText = (EditText)this.target;
                PasswordLoginFragment fragment = (PasswordLoginFragment)this.source;
                try {
                    // The view is made focusable first because requestFocus does nothing on a view
                    // that cannot take focus.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = fragment.getInputMethodManager();
                    if (inputMethodManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inputMethodManager");
                        throw null;
                    }
                    // 2 is InputMethodManager.SHOW_FORCED. restartInput is called after it so the
                    // input method rebinds to the field.
                    inputMethodManager.showSoftInput(editText, 2);
                    InputMethodManager restartManager = fragment.getInputMethodManager();
                    if (restartManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inputMethodManager");
                        throw null;
                    }
                    restartManager.restartInput(editText);
                }
                catch (Exception exception) {
                    // Any failure here, including a missing input method manager, is logged and
                    // swallowed so the posted task cannot crash the fragment.
                    Log.e("PasswordLogin", "fixMiuiPasswordKeyboard: postDelayed", exception);
                }
                break;
            }

            // The library kinds this class was merged with stand, as they stood, in
            // TaskRunnableLibraryKinds, which stays out of the build; no app code posts them.
            default:
                // The message names the kind, for example "TaskRunnable kind 9".
                throw new IllegalArgumentException("TaskRunnable kind " + this.kind);
        }
    }
}
