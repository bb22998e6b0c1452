/*
 * Carries many unrelated deferred tasks in one Runnable type. kind chooses a branch in run, and
 * target and source hold that branch's two objects, which run casts back to the types it expects.
 * The branches cover returning reset messages to a pending queue, UI updates on activities and
 * fragments, and WebView dialog and permission handling. They also cover WebSocket reconnection,
 * export bookkeeping, serial task chaining, a delayed post of a profile-install task, and turning
 * a barcode scan into an activity result. Each kind must be paired with matching objects, or the
 * cast fails when run is called.
 */
package wire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.auth2.DeviceHomeFragment;

import app.camera.ColorMath;

import app.codec.ResponseMessage;

import app.device2.ConnectionState;

import app.dispatch2.DispatchAdapter;
import app.dispatch2.DispatchHost;
import app.dispatch2.DispatchOperation;
import app.dispatch2.OperationDispatcher;

import app.telemetry.TelemetryLogger;

import app.transport.SocketConnection;

import app.ui.actions.WebChatController;
import app.ui.actions.WebChatDesktopDialogOpenRequest;

import app.ui.binding.ConstraintBinding;
import app.ui.binding.ListScreenHolder;

import app.update.UpdateInfo;
import app.update.UpdatePackage;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import com.fennetix.elvilio.client.app.ui.AboutActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment;

import io.opentelemetry.sdk.common.CompletableResultCode;

import format.MessageFormatter;

import handlers.AsyncHandlers;

import imaging.RawImage;

import processing.BatchProcessor;

import results.ResultEvent;

import kotlin.jvm.internal.Intrinsics;

import scanner.CaptureManager;
import scanner.ScanResult;
import scanner.SourceFrame;

import tasks.IBinderService;
import tasks.SerialExecutor;

import text.StringFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;

public final class TaskRunnable
implements Runnable {
    // Selects which deferred task runs on the target and source.
    public final int kind;
    public final Object target;
    public final Object source;

    public TaskRunnable(Object target, int kind, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PendingQueue pendingQueue = (PendingQueue)this.target;
                pendingQueue.getClass();
                BatchMessage batchMessage = (BatchMessage)this.source;
                // Resets the message's context before putting it back, so whichever code takes it
                // from the queue next starts from a reset context.
                batchMessage.writer.reset();
                pendingQueue.queue.add(batchMessage);
                break;
            }
            case 1: {
                PendingQueue pendingQueue = (PendingQueue)this.target;
                pendingQueue.getClass();
                ResponseMessage responseMessage = (ResponseMessage)this.source;
                // Same as kind 0, for a ResponseMessage: its scratch is reset before the message
                // rejoins the queue.
                responseMessage.scratch.reset();
                pendingQueue.queue.add(responseMessage);
                break;
            }
            case 2: {
                ((ColorMath)this.target).applyTypeface((Typeface)this.source);
                break;
            }
            case 3: {
                UpdateInfo updateInfo = (UpdateInfo)this.target;
                // A null UpdateInfo is treated the same as one without a complete package.
                UpdatePackage completePackage = updateInfo != null ? updateInfo.completePackage : null;
                AboutActivity aboutActivity = (AboutActivity)this.source;
                if (completePackage != null) {
                    ConstraintBinding binding = aboutActivity.binding;
                    if (binding == null) {
                        // An unset binding throws here instead of being dereferenced.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Visibility 0 shows the footer when a complete package exists; otherwise 4
                    // hides it while keeping its layout space.
                    binding.footer.setVisibility(0);
                } else {
                    ConstraintBinding binding = aboutActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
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
                WebChatController controller = activity.webChatController;
                // Only one dialog may be pending at a time. A repeat request with the same relay
                // id is logged and ignored. A request with a different id is answered at once
                // through sendDialogResult with true and an empty list.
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
                    // On a launch failure the pending id is cleared so a new request can proceed.
                    // The relay id gets the same empty answer that a rejected request gets.
                    activity.pendingRelayId = null;
                    controller.sendDialogResult(relayId, true, emptyList);
                }
                break;
            }
            case 5: {
                PermissionRequest permissionRequest = (PermissionRequest)this.target;
                String[] resources = permissionRequest.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                // Only requests that include audio capture are considered; any other request is
                // denied outright.
                if (!ArraysKt.contains(resources, "android.webkit.resource.AUDIO_CAPTURE")) {
                    permissionRequest.deny();
                    break;
                }
                WebChatActivity activity = (WebChatActivity)this.source;
                // When RECORD_AUDIO is already granted (result 0), only the audio resource is
                // granted, even if the request listed other resources too.
                if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                    permissionRequest.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                    break;
                }
                // A newer request replaces any still-stored one, and the old one is denied first
                // so it does not stay unanswered.
                PermissionRequest previousRequest = activity.pendingPermissionRequest;
                if (previousRequest != null) {
                    previousRequest.deny();
                }
                activity.pendingPermissionRequest = permissionRequest;
                // Asks for RECORD_AUDIO through the launcher held in openFileLauncher; the request
                // stays stored in pendingPermissionRequest meanwhile.
                activity.openFileLauncher.launch("android.permission.RECORD_AUDIO");
                break;
            }
            case 6: {
                WebChatController controller = (WebChatController)this.target;
                String wsUrl = (String)this.source;
                // Reconnects only while auto-reconnect is on and the controller's URL still equals
                // the one this task was created with; otherwise the attempt is cancelled with a
                // log line.
                if (controller.autoReconnect && Intrinsics.areEqual(controller.wsUrl, wsUrl)) {
                    SocketConnection socket;
                    // Reads the current socket under socketLock; if a socket already exists, no
                    // new connection is made.
                    synchronized (controller.socketLock) {
                        socket = controller.socket;
                    }
                    if (socket != null) {
                        TelemetryLogger.logMessage(WebChatController.LOG, "Skip PlugClaw WebSocket reconnect: socket already exists");
                    } else {
                        // The scheduled flag is cleared before connecting, and the log line
                        // includes the current attempt counter.
                        controller.reconnectScheduled = false;
                        TelemetryLogger.logEvent(WebChatController.LOG,
                                StringFormat.newBuilder("Reconnect PlugClaw WebSocket: wsUrl=", wsUrl, " attempt=").append(controller.reconnectAttempt)
                                .toString());
                        controller.connect(wsUrl);
                    }
                } else {
                    TelemetryLogger.logMessage(WebChatController.LOG, "Cancel PlugClaw WebSocket reconnect: wsUrl changed or auto reconnect disabled");
                }
                break;
            }
            case 7: {
                DeviceHomeFragment fragment = (DeviceHomeFragment)this.target;
                View panel = (ConstraintLayout)this.source;
                // Clears the hidden flag and removes the panel from layout (visibility 8). When
                // not connected, it also shows the left container and switches the UI to the
                // disconnected state.
                fragment.isPanelHidden = false;
                panel.setVisibility(8);
                if (fragment.getConnectionState() == ConnectionState.CONNECTED) break;
                ListScreenHolder binding = fragment.binding;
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
                    // Makes the field focusable and focuses it, shows the soft keyboard with flag
                    // 2, and restarts input on it. Any exception, including an unset
                    // inputMethodManager, is only logged.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = fragment.inputMethodManager;
                    if (inputMethodManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inputMethodManager");
                        throw null;
                    }
                    inputMethodManager.showSoftInput(editText, 2);
                    InputMethodManager restartManager = fragment.inputMethodManager;
                    if (restartManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inputMethodManager");
                        throw null;
                    }
                    restartManager.restartInput(editText);
                }
                catch (Exception exception) {
                    Log.e("PasswordLogin", "fixMiuiPasswordKeyboard: postDelayed", exception);
                }
                break;
            }
            case 9: {
                Set pendingExports = ((BatchProcessor)this.target).pendingExports;
                CompletableResultCode exportResult = (CompletableResultCode)this.source;
                // The finished export leaves the pending set whether or not it succeeded; only a
                // failure is logged, at FINE level.
                pendingExports.remove(exportResult);
                if (exportResult.isSuccess()) break;
                Level level = Level.FINE;
                BatchProcessor.LOGGER.log(level, "Exporter failed");
                break;
            }
            case 10: {
                ((Consumer)this.target).accept((ResultEvent)this.source);
                break;
            }
            case 11: {
                Runnable task = (Runnable)this.source;
                SerialExecutor executor = (SerialExecutor)this.target;
                executor.getClass();
                // The finally block asks the executor to schedule the next task, so the queue
                // advances even when this task throws.
                try {
                    task.run();
                }
                finally {
                    executor.scheduleNext();
                }
                break;
            }
            case 12: {
                OperationDispatcher dispatcher = (DispatchHost)this.target;
                // Both captured objects are checked for null before the operation is handed to the
                // dispatcher.
                Intrinsics.checkNotNullParameter(dispatcher, "this$0");
                DispatchOperation operation = (DispatchOperation)this.source;
                Intrinsics.checkNotNullParameter(operation, "$operation");
                dispatcher.runOperation(operation);
                break;
            }
            case 13: {
                ((ProfileInstallerInitializer)this.target).getClass();
                Handler handler;
                // On API 28 and above an asynchronous main-looper handler is used; older versions
                // use a plain main-looper handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Math.max(1000, 1) is 1000, so nextInt returns 0..999 and the post runs 5000 to
                // 5999 ms later.
                int delay = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context)this.source;
                handler.postDelayed(new IBinderService(context, 1), delay + 5000);
                break;
            }
            default: {
                // Handles every kind not listed above: it builds the scan result intent for the
                // CaptureManager reached through the adapter's target, sets it as the activity
                // result and finishes.
                int segmentIndex = 0;
                String imagePath = null;
                CaptureManager captureManager = (CaptureManager)((DispatchAdapter)this.target).target;
                boolean returnImagePath = captureManager.returnImagePath;
                ScanResult scanResult = (ScanResult)this.source;
                Activity activity = captureManager.activity;
                // When an image path is requested, the frame is converted from YUV to JPEG at
                // quality 90 and decoded at half size. It is rotated by the frame's rotation when
                // non-zero, then saved at JPEG quality 100 to a temporary file in the cache
                // directory.
                if (returnImagePath) {
                    SourceFrame frame = scanResult.frame;
                    RawImage rawImage = frame.image;
                    // Covers the whole frame, so e.g. a 1280x720 frame is compressed in full and,
                    // with inSampleSize 2, decodes to a 640x360 bitmap.
                    Rect rect = new Rect(0, 0, rawImage.width, rawImage.height);
                    YuvImage yuvImage = new YuvImage(rawImage.data, frame.format, rawImage.width, rawImage.height, null);
                    ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, jpegStream);
                    byte[] jpegBytes = jpegStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
                    int rotation = frame.rotation;
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                        fileStream.close();
                        imagePath = file.getAbsolutePath();
                    }
                    catch (IOException iOException) {
                        // A file error only logs a warning; imagePath stays null, so the intent
                        // gets no image path extra.
                        Log.w("j", "Unable to create temporary file and store bitmap! " + iOException);
                    }
                }
                // The scan text and barcode format are always added; the remaining extras depend
                // on what the result carries.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", scanResult.result.getText());
                Result result = scanResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                byte[] rawBytes = result.getRawBytes();
                // Raw bytes are added only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = result.getResultMetadata();
                // Each metadata extra is added only when its entry exists, so a result without
                // metadata yields just the text, format and any raw bytes.
                if (metadata != null) {
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }
                    Number orientation = (Number)metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String)metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable byteSegments = (Iterable)metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Segments get numbered keys starting at 0, e.g. two segments become
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for (byte[] segment : (Iterable<byte[]>)byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // Result code -1 is RESULT_OK; the intent is set before the capture manager
                // finishes.
                activity.setResult(-1, intent);
                captureManager.finish();
            }
        }
    }
}
